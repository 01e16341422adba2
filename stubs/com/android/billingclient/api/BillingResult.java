package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public final class BillingResult {
    private final int code;
    private final String msg;

    BillingResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getResponseCode() {
        return code;
    }

    public String getDebugMessage() {
        return msg;
    }
}
