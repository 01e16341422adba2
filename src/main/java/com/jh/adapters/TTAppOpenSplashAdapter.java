/*
 * Loads a Pangle app open ad as a splash and shows it as soon as it loads. startRequestAd checks
 * the "appid,pid" config and calls loadSplash on the UI thread. adLoadListener stores the loaded
 * ad, attaches interactionListener, reports success and calls startShowAd. Show, click and dismiss
 * events are then forwarded to the base adapter, and while isTimeOut is set, load results are
 * dropped.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;

public class TTAppOpenSplashAdapter extends BiddingAdAdapter {
    private PAGAppOpenAd mPAGAppOpenAd;
    private static String TAG = "------TTAd Splash ";
    public static final int ADPLAT_ID = 635;


    public TTAppOpenSplashAdapter(ViewGroup adViewContainer, Context context, SplashConfig adsConfig,
                               AdPlatConfig adzConf, AdListeners.SplashListener adPlatListener) {
        super(adViewContainer, context, adsConfig, adzConf, adPlatListener);
    }

    private void log(String msg){
        String platId = adPlatConfig.platId + TAG  ;
        AdTestUtil.LogDByDebug(platId + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] splitArray = adPlatConfig.adIdVals.split(",");
        // The config needs at least two fields, e.g. "a,b" gives appid "a" and pid "b". Only pid
        // is used for loading; appid is only checked to be non-empty.
        if (splitArray.length < 2) {
            return false;
        }
        if(isTimeOut  || ctx == null || ((Activity) ctx).isFinishing() ){
            return false;
        }
        String appid = splitArray[0];
        String pid = splitArray[1];
        log("appid : "+appid);
        log("pid : "+pid);

        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid) ){
            return false;
        }

        ((Activity)ctx).runOnUiThread( new Runnable() {
            public void run() {
                loadSplash(pid);
            }
        });


        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd " );

        // Shows only after onAdLoaded has stored an ad; ctx is cast to Activity for show.
        if(mPAGAppOpenAd!=null && (ctx != null )){
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPAGAppOpenAd.show((Activity) ctx);
                }
            });
        }

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void loadSplash(String pid) {
        log("loadSplash : " );

        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: " + reqOutTime);
        // reqOutTime from the base adapter is passed to the SDK as the load timeout.
        request.setTimeout(reqOutTime);
        PAGAppOpenAd.loadAd(pid, request, adLoadListener);
    }
    PAGAppOpenAdLoadListener adLoadListener = new PAGAppOpenAdLoadListener() {

        @Override
        public void onError(int code, String message) {
            // Errors that arrive after a timeout or while the activity is finishing are not
            // reported.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }

            log("onError errCode: " + code + " errMsg: " + message);
            notifyRequestAdFail(message);
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd PAGAppOpenAd) {
            if (isTimeOut || ctx == null ||((Activity)ctx).isFinishing()) {
                return;
            }

            log("onAdLoaded " );

            // The ad is stored and given its listener before success is reported, so that
            // startShowAd finds it.
            mPAGAppOpenAd = PAGAppOpenAd;
            PAGAppOpenAd.setAdInteractionListener(interactionListener);
            notifyRequestAdSuccess();
            // The splash is shown right after success is reported, with no separate wait for a
            // show call.
            startShowAd();
        }
    };

    PAGAppOpenAdInteractionListener interactionListener =new PAGAppOpenAdInteractionListener() {

        @Override
        public void onAdShowed() {
            // An impression after a timeout is not reported, but clicks and dismissals are
            // reported in every case.
            if (isTimeOut) {
                return;
            }

            log("onAdShow");
            notifyShowAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log("onAdDismissed");
            notifyCloseAd();
        }

    };
}
