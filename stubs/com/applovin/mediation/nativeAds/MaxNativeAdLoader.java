package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.impl.sdk.StandInMaxAd;
import com.applovin.mediation.MaxAd;

import standin.AdPlaceholder;

/**
 * Stand-in for AppLovin MAX's native ad loader. A load reports an ad (with placeholder assets) on
 * the main thread, with no ready-made view, so the caller renders it into its own view (an empty
 * ad unit id fails with no fill). A tap on a rendered view is a click.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onNativeAdLoadFailed(adUnitId, StandInMaxAd.error(StandInMaxAd.NO_FILL, "No Fill"));
                    return;
                }
                listener.onNativeAdLoaded(null, new StandInMaxAd(adUnitId, new MaxNativeAd()));
            }
        });
    }

    public boolean render(MaxNativeAdView view, final MaxAd ad) {
        if (view == null || ad == null || ad.getNativeAd() == null) {
            return false;
        }
        view.render(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdClicked(ad);
                }
            }
        });
        return true;
    }

    /**
     * Empty here; the SDK's destroy(MaxAd) releases that ad.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
