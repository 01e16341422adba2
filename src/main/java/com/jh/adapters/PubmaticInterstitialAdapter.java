/*
 * Requests and shows a Pubmatic interstitial. startRequestAd checks the "appId,pid,unitId" config
 * and starts SDK init with a PubmaticInitCallback. That callback runs PubmaticLoadTask, which
 * builds the PubmaticInterstitial into the interstitial field, attaches the listener field and
 * loads. Listener events become the base adapter's notify calls, and both show and destroy run on
 * the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.pubmatic.sdk.common.POBError;

import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;
import pubmatic.PubmaticInterstitial;

/**
 *   pubmatic的插屏广告
 */
public class PubmaticInterstitialAdapter extends BaseInterstitialAdapter {
    public final static  int ADPLAT_ID = 116;//平台id
    /**
     * Set by PubmaticLoadTask after init and null before that, so isLoaded and startShowAd check
     * it first.
     */
    PubmaticInterstitial interstitial;

    public PubmaticInterstitialAdapter(Context context, InterstitialConfig config, AdPlatConfig adzConfig2, InterstitialListener listener){
        super(context, config, adzConfig2, listener);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroy is posted to the UI thread, and only while the Activity is still alive.
        if(ctx==null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitial != null){
                    interstitial.destroy();
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        if (interstitial != null && interstitial.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // Needs at least three parts. String.split drops trailing empty strings, so "app,123,"
        // gives two parts and is rejected. unitId is not checked for emptiness.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }
        String appId = ids[0];
        String mPid = ids[1];
        String unitId = ids[2];


        log( " appid : " + appId);
        log( " mPid : " + mPid);
        log( " unitId : " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            return false;
        }

        if(ctx==null || ((Activity)ctx).isFinishing()){
            return false;
        }

        //校验pid是否是数字
        if(!PubmaticInitManager.isNumeric(mPid)){
            return false;
        }

        // PubmaticLoadTask later parses the pid with Integer.parseInt, which is why it must be
        // numeric. The load happens only after init succeeds, so true here means the request
        // started.
        PubmaticInitManager.getInstance().initSDK(ctx,"", new PubmaticInitCallback(this, mPid, appId, unitId));
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx==null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && interstitial.isReady()) {
                    interstitial.show();
                }
            }
        });

    }

    /**
     * A timeout does nothing here; the load callbacks check isTimeOut themselves.
     */
    @Override
    public void requestTimeOut() {

    }

    /**
     * Package-private so that PubmaticLoadTask can log through the adapter.
     */
    final void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId+"------Pubmatic Interstitial "+msg);
    }

    /**
     * Package-private so that PubmaticLoadTask can attach it to the interstitial it builds.
     */
    PubmaticInterstitial.PubmaticInterstitialListener listener = new PubmaticInterstitial.PubmaticInterstitialListener() {
        @Override
        public void onAdClicked(@NonNull PubmaticInterstitial pubmaticInterstitial) {
            log( " onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull PubmaticInterstitial pubmaticInterstitial) {
            log( " onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdExpired(@NonNull PubmaticInterstitial pubmaticInterstitial) {
            // Expiry is only logged; readiness is decided by isReady.
            log( " onAdExpired ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull PubmaticInterstitial pubmaticInterstitial, @NonNull POBError pubmaticError) {
            // Load failures after a timeout, after the Activity closes, or without an error object
            // are dropped. Otherwise the message combines the error text and code.
            if(isTimeOut || ctx==null || ((Activity)ctx).isFinishing()||pubmaticError == null){
                return;
            }
            String error = " onAdFailedToLoad 请求失败 " + " msg:" + pubmaticError.getErrorMessage()+" code:"+pubmaticError.getErrorCode();
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onAdFailedToShow(@NonNull PubmaticInterstitial pubmaticInterstitial, @NonNull POBError pubmaticError) {
            if(pubmaticError == null){
                return;
            }
            String error = " onAdFailedToShow 请求失败 " + " msg:" + pubmaticError.getErrorMessage()+" code:"+pubmaticError.getErrorCode();
            log(error);
            // Show failures pass the SDK's raw code and message on to notifyShowAdError.
            notifyShowAdError(pubmaticError.getErrorCode(), pubmaticError.getErrorMessage());
        }

        @Override
        public void onAdOpened(@NonNull PubmaticInterstitial pubmaticInterstitial) {
            log( " onAdOpened ");
            notifyShowAd();
        }

        @Override
        public void onAdReceived(@NonNull PubmaticInterstitial pubmaticInterstitial) {
            // A load that arrives after the timeout or after the Activity closes is ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log( "onAdReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAppLeaving(@NonNull PubmaticInterstitial pubmaticInterstitial) {
            log( " onAppLeaving ");
        }
    };
}
