/*
 * Abstract interstitial adapter adding nothing to BaseInterstitialAdapter; its constructor passes
 * the context, configs and listener straight through.
 */
package com.jh.adapters;

import android.content.Context;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public abstract class AbstractAdsAdapter extends BaseInterstitialAdapter {
    public AbstractAdsAdapter(Context ctx, InterstitialConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.InterstitialListener adPlatConfig1) {
        super(ctx, adPlatConfig, adzConfig, adPlatConfig1);
    }
}
