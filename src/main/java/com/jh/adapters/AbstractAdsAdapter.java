package com.jh.adapters;

import android.content.Context;

/**
 * Interstitial base that only passes its arguments to BaseInterstitialAdapter.
 */
public abstract class AbstractAdsAdapter extends BaseInterstitialAdapter {
    public AbstractAdsAdapter(Context ctx, AdsConfigs.InterstitialConfig adPlatConfig, AdsConfigs.AdzConfig2 adzConfig, AdsListeners.InterstitialListener adPlatConfig1) {
        super(ctx, adPlatConfig, adzConfig, adPlatConfig1);
    }
}
