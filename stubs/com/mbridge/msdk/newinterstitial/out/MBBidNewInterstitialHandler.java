package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's bidding new interstitial handler, loaded from a bid token (the SDK is
 * not here); load and show are NewInterstitialHandlerBase's.
 */
public class MBBidNewInterstitialHandler extends NewInterstitialHandlerBase {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, false);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void loadFromBid(String token) {
        load(token);
    }

    public void showFromBid() {
        showAd();
    }
}
