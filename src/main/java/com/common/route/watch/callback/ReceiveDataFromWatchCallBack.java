/*
 * Callback for receiving from the watch; its only method, onConnect, takes an int code.
 */
package com.common.route.watch.callback;

public interface ReceiveDataFromWatchCallBack {
    void onConnect(int code);
}
