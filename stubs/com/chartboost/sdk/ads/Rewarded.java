package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.RewardedCallback;

/**
 * Stand-in for Chartboost's rewarded ad (the SDK is not here); cache and show are FullScreenAd's.
 */
public class Rewarded extends FullScreenAd {
    public Rewarded(String location, RewardedCallback callback, Object mediation) {
        super(location, callback, true);
    }
}
