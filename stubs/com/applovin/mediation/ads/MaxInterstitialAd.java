package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.sdk.MaxFullscreenAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for AppLovin MAX's interstitial: loads report loaded, a show puts up the placeholder
 * dialog on the activity (see com.applovin.impl.sdk.MaxFullscreenAd).
 */
public class MaxInterstitialAd {
    private final MaxFullscreenAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new MaxFullscreenAd(adUnitId, activity, "AppLovin MAX interstitial");
    }

    public void setListener(MaxAdListener listener) {
        ad.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.setRevenueListener(listener);
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.setLocalExtraParameter(key, value);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    /**
     * MAX's interstitial also has destroy and showAd variants that take a placement, which this
     * stub lacks.
     */
    public void showAd() {
        ad.showAd();
    }
}
