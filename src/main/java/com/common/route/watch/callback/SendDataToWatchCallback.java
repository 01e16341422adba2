/*
 * Reports the result of sending a file or a message to the watch as one int code.
 */
package com.common.route.watch.callback;

public interface SendDataToWatchCallback {
    void onSendResult(int code);
}
