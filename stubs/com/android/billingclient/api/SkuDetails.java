package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public final class SkuDetails {
    private SkuDetails() {
    }

    public String getSku() {
        return "";
    }

    public String getType() {
        return BillingClient.SkuType.INAPP;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        return "";
    }

    public long getPriceAmountMicros() {
        return 0;
    }

    public String getPriceCurrencyCode() {
        return "";
    }
}
