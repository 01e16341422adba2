/*
 * Declares Firebase In-App Messaging control: setup, listener registration, an open-state switch,
 * and triggering a message by string.
 */
package com.common.route.statistic.firebase;

import provider.BaseProvider;

public interface FIAMProvider extends BaseProvider {
    String TAG = "COM-FIAMProvider";

    void initInAppMsg();

    void registerFIAMListener();

    void setInAppMsgOpenState(boolean isOpen);

    void triggerEvent(String inAppMsgStr);
}
