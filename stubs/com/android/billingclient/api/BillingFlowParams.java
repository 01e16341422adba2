package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public final class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails details) {
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
