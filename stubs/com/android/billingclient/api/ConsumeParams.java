package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public final class ConsumeParams {
    private String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return token;
    }

    public static final class Builder {
        private final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            p.token = token;
            return this;
        }

        public ConsumeParams build() {
            return p;
        }
    }
}
