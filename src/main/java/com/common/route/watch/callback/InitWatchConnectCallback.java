/*
 * Reports the outcome of setting up the watch connection as an int code.
 */
package com.common.route.watch.callback;

public interface InitWatchConnectCallback {
    void onConnected(int code);
}
