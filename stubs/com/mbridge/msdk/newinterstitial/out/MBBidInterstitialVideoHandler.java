package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's bidding interstitial video handler, loaded from a bid token (the SDK is
 * not here); load and show (of a video that completes after its play time) are
 * NewInterstitialHandlerBase's.
 */
public class MBBidInterstitialVideoHandler extends NewInterstitialHandlerBase {
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, true);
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
