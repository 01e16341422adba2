/*
 * Declares the privacy recall contract, with a boolean show method and an open method, and @Keep
 * protects the interface from code shrinking.
 */
package com.common.route.privacy;

import provider.BaseProvider;

import androidx.annotation.Keep;

@Keep
public interface PrivacyRecallProvider extends BaseProvider {
    String TAG = "COM-PrivacyRecallManager";

    boolean showPrivacyRecall();


    void openPrivacyRecallAct();
}
