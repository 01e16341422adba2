/*
 * Requests and shows an IronSource demand-only interstitial by instance id. startRequestAd reads
 * the app id and the instance id from the config, checks them and the Activity, and declines while
 * IronSourceMediationManager is in mediation mode. It then initializes through that manager and,
 * on success, asks it to load with this adapter's listener. The listener turns IronSource events
 * into the base class notify calls, and isLoaded and startShowAd ask IronSource about the stored
 * instance id.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class IronSourceInterstitial extends BaseInterstitialAdapter {
    /**
     * Set by startRequestAd and read by isLoaded and startShowAd, so it is null until the first
     * request.
     */
    private String mInstanceID;

    public static final int ADPLAT_ID = 647;

    public IronSourceInterstitial(Context context, InterstitialConfig interConfig, AdPlatConfig adBallConfig, AdListeners.InterstitialListener baseListener) {
        super(context, interConfig, adBallConfig, baseListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Ironsource interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceID);


    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout only ends this adapter through finish; an IronSource load already under way is
        // not cancelled here.
        finish();
    }


    @Override
    public boolean startRequestAd() {
        String adIdVal = adPlatConfig.adIdVals;
        // Example: "abc,def" gives appID "abc" and instance "def". ",def" gives an empty appID and
        // fails the isEmpty check below. "abc," leaves one element, because split drops trailing
        // empty strings, and returns false.
        String[] adIdVals = adIdVal.split(",");
        if (adIdVals.length < 2) {
            return false;
        }

        String appID = adIdVals[0];
        // Stored before validation, so even a request that is refused replaces the previous
        // instance id.
        mInstanceID = adIdVals[1];
        log("广告开始 pid : " + mInstanceID);
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(mInstanceID)) {
            return false;
        }
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // In mediation mode this demand-only path is not used and the request is refused.
        if(IronSourceMediationManager.getInstance().isMediationMode()){
            return false;
        }

        IronSourceMediationManager.getInstance().initSDK(ctx, appID, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object initObj) {
                log("广告开始请求");

                // Loading goes through the manager with the shared listener, so readiness or
                // failure arrives in interstitialListener.
                IronSourceMediationManager.getInstance().loadInterstitial(mInstanceID,interstitialListener);
            }

            @Override
            public void onInitFail(Object failObj) {

            }
        });


        // true only means the request was started; init failure is not reported from here, and the
        // load result comes through the listener.
        return true;
    }
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if the ad is not ready, nothing is
                // shown and no notify call is made.
                if (IronSource.isISDemandOnlyInterstitialReady(mInstanceID)) {
                    try{
                        IronSource.showISDemandOnlyInterstitial(mInstanceID);
                    }catch(Exception e){
                        log("show error:"+e.toString());
                    }
                }
            }
        });
    }
    /**
     * A single listener serves every request; the instanceId in each callback is logged but not
     * compared with mInstanceID.
     */
    IronSourceMediationManager.InterstitialListener interstitialListener = new IronSourceMediationManager.InterstitialListener(){

        @Override
        public void onInterstitialAdReady(String instanceId) {
            log("onInterstitialAdReady:"+instanceId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError e) {
            log("onInterstitialAdLoadFailed:"+instanceId + " error:" +e.getErrorMessage());
            notifyRequestAdFail(e.getErrorMessage());
        }

        // These two overloads are empty, so load and show failures reach the base class only
        // through the instance-id callbacks.
        @Override
        public void onAdFailedToLoad(int errorCode, String errorMsg){}
        @Override
        public void onInterstitialAdOpened(String instanceId) {
            log("onInterstitialAdOpened:"+instanceId);
            notifyShowAd();
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError e) {
            log("onInterstitialAdShowFailed:"+instanceId + " error:" +e.getErrorMessage());
            // A show failure is reported as a close so the display flow still ends.
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToShow(int errorCode, String errorMsg){}
        @Override
        public void onInterstitialAdClicked(String instanceId) {
            log("onInterstitialAdClicked:"+instanceId);
            notifyClickAd();
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            log("onInterstitialAdClosed:"+instanceId);
            notifyCloseAd();
        }

    };
}
