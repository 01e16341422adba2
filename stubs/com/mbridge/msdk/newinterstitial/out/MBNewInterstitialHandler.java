package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's new interstitial handler (the SDK is not here); load and show are
 * NewInterstitialHandlerBase's.
 */
public class MBNewInterstitialHandler extends NewInterstitialHandlerBase {
    private final String unitId;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, false);
        this.unitId = unitId;
    }

    public boolean isReady() {
        return ready();
    }

    public void load() {
        load(unitId);
    }

    public void show() {
        showAd();
    }
}
