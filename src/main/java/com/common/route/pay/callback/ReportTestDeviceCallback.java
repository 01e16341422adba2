package com.common.route.pay.callback;

/**
 * Result of a test-device report: success, or failure with a type and a message.
 */
public interface ReportTestDeviceCallback {
    void onSuccess();

    void onFailed(String type, String message);
}
