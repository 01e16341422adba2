package com.common.route.pay.callback;

/**
 * Same shape as the plain pay-result callback, plus the platform order id and an extra string.
 */
public interface TrackPlatPayResultToServerCallback {
    void trackPlatPayResultToServer(String orderId, String status, String msg, String platOrderId, long time, String extra);
}
