package com.five_corp.ad;

import android.app.Activity;

/**
 * Stand-in for Five's interstitial (the SDK is not here); load and show are FiveFullScreenAd's.
 */
public class FiveAdInterstitial extends FiveFullScreenAd {
    public FiveAdInterstitial(Activity activity, String slotId) {
        super(activity, slotId, false);
    }
}
