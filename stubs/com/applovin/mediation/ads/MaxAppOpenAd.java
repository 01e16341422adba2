package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.sdk.MaxFullscreenAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for AppLovin MAX's app-open ad: loads report loaded, a show puts up the placeholder
 * dialog on the context given (an activity; see com.applovin.impl.sdk.MaxFullscreenAd).
 */
public class MaxAppOpenAd {
    private final MaxFullscreenAd ad;

    public MaxAppOpenAd(String adUnitId, Context context) {
        ad = new MaxFullscreenAd(adUnitId, context, "AppLovin MAX app open");
    }

    public void setListener(MaxAdListener listener) {
        ad.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.setRevenueListener(listener);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd() {
        ad.showAd();
    }

    public void destroy() {
        ad.destroy();
    }
}
