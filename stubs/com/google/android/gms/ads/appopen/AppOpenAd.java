package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's app-open ad: a load fills at once, a show puts up the
 * placeholder (see {@link FullScreenAd}).
 */
public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    AppOpenAd() {
    }

    /**
     * Context, request and orientation go unused here; the real SDK sends the request to be
     * served.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback callback) {
        deliver(adUnitId, callback == null ? null : new LoadTarget<AppOpenAd>() {
            @Override
            public void loaded(AppOpenAd ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        }, new AppOpenAd());
    }

    public void show(Activity activity) {
        present(activity, "AdMob app open", false, null);
    }

    /** Stand-in for the app-open load callback. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
