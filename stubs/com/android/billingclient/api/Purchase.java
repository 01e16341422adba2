package com.android.billingclient.api;

import java.util.ArrayList;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public final class Purchase {
    private Purchase() {
    }

    public String getOrderId() {
        return "";
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>();
    }

    public String getPurchaseToken() {
        return "";
    }

    public int getQuantity() {
        return 1;
    }

    public String getOriginalJson() {
        return "";
    }

    public String getSignature() {
        return "";
    }

    public int getPurchaseState() {
        // The library's 0 is UNSPECIFIED_STATE, not PURCHASED.
        return 0;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return null;
    }
}
