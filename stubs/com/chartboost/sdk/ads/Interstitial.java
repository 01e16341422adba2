package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.InterstitialCallback;

/**
 * Stand-in for Chartboost's interstitial (the SDK is not here); cache and show are FullScreenAd's.
 */
public class Interstitial extends FullScreenAd {
    public Interstitial(String location, InterstitialCallback callback, Object mediation) {
        super(location, callback, false);
    }
}
