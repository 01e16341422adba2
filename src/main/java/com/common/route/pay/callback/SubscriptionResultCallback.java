package com.common.route.pay.callback;

/**
 * Single result callback for a subscription, giving the product id and key with an int code and a
 * message.
 */
public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String productKey, int resultCode, String msg);
}
