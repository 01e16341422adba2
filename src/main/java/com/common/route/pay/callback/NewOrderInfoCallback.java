package com.common.route.pay.callback;

/**
 * Covers three stages of an order: started, failed with a message, and platform success with a
 * JSON string.
 */
public interface NewOrderInfoCallback {
    void startNewOrderCallback(String orderId);

    void payFailedCallback(String orderId, String errorMsg);

    void platSucceedCallback(String orderId, String json);
}
