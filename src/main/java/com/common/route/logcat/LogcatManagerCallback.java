package com.common.route.logcat;

/**
 * Result of the test-mode (traffic channel) check.
 */
public interface LogcatManagerCallback {
    void onCheckSuccess();

    void onCheckFail();
}
