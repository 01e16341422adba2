/*
 * Loads an AdMob app-open ad as a splash and shows it as soon as it arrives. startRequestAd takes
 * the placement id from the configured id list and calls loadAd, which runs the SDK load on the UI
 * thread. loadCallback reports the result to the base adapter and, on success, calls startShowAd.
 * Display, click, close and show-error events then come back through fullScreenCallback. The two
 * callbacks and the show call share mAppOpenAd and ctx, and onFinishClearCache clears both.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;

public class AdmobSplashAd extends BiddingAdAdapter {
    public static final int ADPLAT_ID = 108;
    private static final String TAG = "------Admob Splash ";
    private AppOpenAd mAppOpenAd;
    private String mPid;

    public AdmobSplashAd(ViewGroup viewGroup, Context context, SplashConfig splashConfig, AdPlatConfig adzConfig2, AdListeners.SplashListener splashListener) {
        super(viewGroup,context, splashConfig, adzConfig2, splashListener);
    }

    private void loadAd() {

        AdRequest request = new AdRequest.Builder().build();
        // The orientation is read here, on the calling thread, and captured by the posted
        // runnable. The stale ad is dropped before the new load starts.
        int orientation = AdmobAppOpenAdManager.getOrientation((Activity) ctx);
        mAppOpenAd = null;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may finish between posting and running, so it is checked again here
                // before the SDK is called.
                if(ctx == null || ((Activity) ctx).isFinishing()){
                    return;
                }
                AppOpenAd.load(ctx, mPid, request, orientation, loadCallback);
            }
        });
    }



    AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            // A result that arrives after the timeout has fired is dropped, so the base adapter
            // never gets a late success or failure.
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            mAppOpenAd = ad;
            if(mAppOpenAd!=null){
                // The full-screen callback is attached before show is called, so the ad's shown,
                // clicked, dismissed and failed-to-show events are all delivered to the notify
                // methods.
                mAppOpenAd.setFullScreenContentCallback(fullScreenCallback);
                log("onAdLoaded ");
                notifyRequestAdSuccess();
                // A splash ad is shown at once: success is reported first and then the ad is
                // displayed, with no separate show request.
                startShowAd();
            }else{
                notifyRequestAdFail("");
            }

        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdFailedToLoad errorCode: " + loadAdError.getCode() + " errorMsg: " + loadAdError.getMessage());
            mAppOpenAd=null;
            notifyRequestAdFail(loadAdError.getMessage());
        }
    };

        FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback(){

            @Override
            public void onAdClicked() {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log("onAdDismissedFullScreenContent");
                notifyCloseAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log("onAdFailedToShowFullScreenContent adError : " + adError.getCode() + " " + adError.getMessage() );
                notifyShowAdError(adError.getCode(),adError.getMessage());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log("onAdShowedFullScreenContent");
                notifyShowAd();
            }
        };


    @Override
    public void startShowAd() {
        mAppOpenAd.show((Activity) ctx);
    }



    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }
        log("广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        // Only the first comma-separated value is used as the placement id. An empty adIdVals
        // splits to one empty string, so the isEmpty check below returns false.
        String[] split = adIdVals.split(",");
        if(split.length < 1){
            return false;
        }
        mPid = split[0];
        log("pid : " + mPid);
        if(TextUtils.isEmpty(mPid)){
            return false;
        }
        loadAd();
        return true;
    }

    @Override
    public void onFinishClearCache() {
        mAppOpenAd = null;
        // Clearing ctx makes the null checks in loadAd and loadCallback return early for any
        // callback that arrives after cleanup.
        ctx = null;
        log("onFinishClearCache");
    }

    private void log(String msg){
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
