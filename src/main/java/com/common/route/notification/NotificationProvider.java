/*
 * Notification provider: schedules a delayed notification from a JSON string, cancels the current
 * one by tag, and reports whether notifications are on.
 */
package com.common.route.notification;

import provider.BaseProvider;

import androidx.annotation.Nullable;

public interface NotificationProvider extends BaseProvider {
    String TAG = "COM-NotificationProvider";
    void showDelayNotify(String gameInfoJsonStr);
    void cancelCurNotify(@Nullable String tag);
    boolean getNotifyOpenState();
}
