/*
 * Loads and shows an AdMob interstitial for the ad framework. startRequestAd builds a placement id
 * from the first two comma-separated config values, waits for SDK init, then loads on the UI
 * thread with mInterAdLoadListener. That listener stores the ad, stamps its load time and attaches
 * a full-screen callback that forwards close, show-error, show and click events. isLoaded combines
 * the loaded flag with the one-hour check in isReadyShow, and startShowAd shows the stored ad on
 * the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

/**
 * Admob  插屏广告  实现类
 */
public class AdmobC2SInterstitial extends BaseInterstitialAdapter {
    //广告id标识
    public static final int ADPLAT_ID = 807;
    //广告id标识
    public static final int ADPLAT_ID2 = 881;
    /**
     * Set only by the first onAdLoaded of a request. Cleared by startRequestAd, onAdFailedToLoad
     * and onFinishClearCache; isLoaded needs it true.
     */
    private boolean interstialLoaded = false;

    public AdmobC2SInterstitial(Context context, InterstitialConfig interstitialConfigs, AdPlatConfig adzConfig, AdListeners.InterstitialListener baseAdListener) {
        super(context, interstitialConfigs, adzConfig, baseAdListener);
    }

    private InterstitialAd mInterstitialAd;

    private String mPid;
    /**
     * Reset at each request, so notifyShowAd and notifyClickAd fire at most once per request even
     * if the SDK repeats the callback.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    /**
     * In seconds (3600), because both timestamps it is compared with are currentTimeMillis divided
     * by 1000.
     */
    private static long ONE_HOUR_TIME = 1 * 60 * 60;
    /**
     * Epoch seconds of the last successful load; 0 means nothing has loaded yet, which isReadyShow
     * treats as ready.
     */
    private long mInterLoadedTime = 0;

    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequest(ctx, null);
    }


    @Override
    public boolean isLoaded() {
        return interstialLoaded && isReadyShow();
    }

    private void log(String msg) {
        String u = "Interstitial";
        // Only the log label differs for the "INTERSTITAL3" zone; loading and showing are
        // unchanged.
        if (TextUtils.equals("INTERSTITAL3", adzConfig.adzCode)) {
            u = "Home Interstitial";
        }

        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------A4g " + u + msg);

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (mInterAdLoadListener != null) {
            mInterAdLoadListener = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        interstialLoaded = false;

        isShow = false;
        isClick = false;

        String[] parameter = adPlatConfig.adIdVals.split(",");

        // At least two values are needed. For example "a,b,c" gives mPid "a,b", while a single
        // value returns false before any SDK call.
        if (parameter.length < 2) {
            return false;
        }
        mPid = parameter[0] + "," + parameter[1];
        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        AdmobInitManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object data) {
                // ctx must be an Activity for these casts; a finished Activity stops the load
                // silently.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    public void run() {
                        // The load runs on the UI thread, and its result arrives only through
                        // mInterAdLoadListener.
                        InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                    }
                });
            }

            @Override
            public void onInitFail(Object data) {
            }
        });

        // Returns true once init is requested; success or failure is reported later by the load
        // callbacks.
        return true;
    }

    // an ad loaded more than an hour ago is no longer shown
    private boolean isReadyShow() {
        long currTime = System.currentTimeMillis() / 1000;
        long time = currTime - mInterLoadedTime;
        AdTestUtil.LogE("showInterstitial time : " + time);
        // Example: loaded at 1000 s, now 4700 s, elapsed 3700 > 3600 gives false; at 4600 s,
        // elapsed equals 3600 and the ad still counts as ready.
        if (mInterLoadedTime != 0 && time > ONE_HOUR_TIME) {
            AdTestUtil.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // A second onAdLoaded while the flag is already set is ignored, so the first ad object
            // and its timestamp are kept.
            if (!interstialLoaded) {
                interstialLoaded = true;
                log(" Loaded");
                // save ad obj
                mInterstitialAd = interstitialAd;
                mInterLoadedTime = System.currentTimeMillis() / 1000;
                notifyRequestAdSuccess();
                AdReportManager.getInstance().reportAdSuccess();

                // The callback is attached to each newly stored ad, so events from earlier ads are
                // not forwarded through this instance.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log(" Closed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        log(" onAdFailedToShowFullScreenContent");
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log(" Opened");
                        if (!isShow) {
                            notifyShowAd();
                            isShow = true;
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        log(" onAdImpression");
                    }

                    @Override
                    public void onAdClicked() {
                        log(" onAdClicked");
                        if (!isClick) {
                            notifyClickAd();
                            isClick = true;
                        }

                    }
                });
            }

        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Clearing the flag keeps isLoaded false after a failed load, and the error code and
            // message are reported separately.
            interstialLoaded = false;
            log("FailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());

            final AdReportManager.ErrorInfo errorInfo = new AdReportManager.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage());
            AdReportManager.getInstance().reportErrorMsg(errorInfo);
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        // Nothing is shown, and no event is sent, when the Activity is gone.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Null before any load or after onFinishClearCache, in which case the call does
                // nothing.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });

    }
}
