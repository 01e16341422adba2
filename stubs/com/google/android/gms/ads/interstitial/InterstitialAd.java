package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial: a load fills at once, a show puts up the
 * placeholder (see {@link FullScreenAd}).
 */
public class InterstitialAd extends FullScreenAd {

    InterstitialAd() {
    }

    /**
     * Context and request go unused here; the real SDK sends the request to be served.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        deliver(adUnitId, callback == null ? null : new LoadTarget<InterstitialAd>() {
            @Override
            public void loaded(InterstitialAd ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        }, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(activity, "AdMob interstitial", false, null);
    }
}
