package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public final class AccountIdentifiers {
    private AccountIdentifiers() {
    }

    public String getObfuscatedAccountId() {
        return null;
    }
}
