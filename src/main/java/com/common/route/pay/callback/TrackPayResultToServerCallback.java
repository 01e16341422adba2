package com.common.route.pay.callback;

/**
 * Callback with one order's status, a message and a long time value.
 */
public interface TrackPayResultToServerCallback {
    void trackPayResultToServer(String orderId, String status, String msg, long time);
}
