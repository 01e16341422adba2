/*
 * Each answer is fixed and given synchronously, before the call returns, whereas the library
 * answers asynchronously after reaching the Play Store service.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play Billing Library (com.android.billingclient.api), which no Maven Central package serves. The stand-in answers unpaid: no product is sold and no purchase is owned. */
public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    /** The stand-in store sells nothing: every sku is unknown. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), new ArrayList<SkuDetails>());
    }

    /** No purchase can be made: the flow answers the item as unavailable. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult r = result(BillingResponseCode.ITEM_UNAVAILABLE, "stand-in billing: unpaid");
        listener.onPurchasesUpdated(r, null);
        return r;
    }

    /** Nothing is owned. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        l.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.getPurchaseToken());
    }

    private static BillingResult result(int code, String msg) {
        return new BillingResult(code, msg);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener l) {
            this.listener = l;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener and without an enablePendingPurchases call, unlike the
         * library, whose build throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
