/*
 * Loads and shows a NetMarvel rewarded video and relays its events to the base adapter.
 * startRequestAd reads the app id and placement from the configured id list and asks
 * NetMarvelInitManager to initialise; the video only loads in that init success callback. The
 * listener reports load results, with a price when bidding, plus start, click, reward, completion,
 * close and show errors. startShowAd plays the video on the UI thread only if it is ready.
 * onFinishClearCache destroys the ad and drops the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.net.api.NetAdError;
import com.net.api.NetRewardVideoAd;
import com.net.api.NetRewardVideoAdListener;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class NetMarvelRewardVideoAdapter extends BaseVideoAdapter {

    // 广告平台标识
    public static final int ADPLAT_ID = 207;
    public static final int ADPLAT_C2S_ID = 228;
    private static final String TAG="------NetMarvel Video ";
    /**
     * Replaced by each loadVideo call and set back to null in onFinishClearCache; isLoaded depends
     * on it.
     */
    private NetRewardVideoAd mNetRewardVideoAd=null;

    public NetMarvelRewardVideoAdapter(Context ctx, VideoConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.AdPlatListener adsListener) {
        super(ctx, adPlatConfig, adzConfig, adsListener);
    }
    /**
     * Each call creates a new ad object for the placement, attaches the shared listener and starts
     * loading.
     */
    private void loadVideo(String pid) {
        log("loadVideo");
        mNetRewardVideoAd = new NetRewardVideoAd(ctx, pid);
        mNetRewardVideoAd.setMNRewardVideoAdListener(mNetRewardVideoAdListener);
        mNetRewardVideoAd.load();
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so a missing or finishing Activity refuses the request before
        // any id parsing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if(!NetMarvelInitManager.getInstance().canUseNetMarvel()){
            return false;
        }
        log("startRequestAd ");
        String adIds = adPlatConfig.adIdVals;
        // For example, "app1,x,place9" gives appid "app1" and placement "place9"; the second id is
        // not read here.
        String[] ids = adIds.split(",");

        if (ids.length < 3) {
            log("参数配置错误 ");
            return false;
        }
        final String appid = ids[0];
        final String placementId = ids[2];
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(placementId)) {
            // Loading starts only in the init success callback. An init failure does nothing, yet
            // startRequestAd still returns true.
            NetMarvelInitManager.getInstance().initSDK(ctx, appid, new SdkInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    loadVideo(placementId);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mNetRewardVideoAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Ready means an ad object exists and the SDK reports it as ready.
        return mNetRewardVideoAd != null && mNetRewardVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener is dropped before the ad is destroyed.
        mNetRewardVideoAdListener = null;
        if (mNetRewardVideoAd != null) {
            mNetRewardVideoAd.destroy();
            mNetRewardVideoAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestTimeOut() {
      // Logs the timeout and hands cleanup to finish.
      log(" requestTimeOut");
      finish();
    }

    private NetRewardVideoAdListener mNetRewardVideoAdListener =new NetRewardVideoAdListener(){

        @Override
        public void onRewardedVideoAdLoaded() {
            // Late or orphaned loads are ignored when the request has timed out or the Activity is
            // gone.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onRewardedVideoAdLoaded");

            // When bidding, the SDK's ecpm is divided by 1000 before being reported as the price;
            // for example, 2500 becomes 2.5. A missing ad object is reported as a failure.
            if(isBidding()){
                if (mNetRewardVideoAd!=null){
                    double ecpm =  mNetRewardVideoAd.getEcpm();
                    ecpm = ecpm/1000;
                    log("ecpm： "+ecpm);
                    notifyRequestAdSuccess(ecpm);
                }else {
                    notifyRequestAdFail("bidding price null");
                }
            }else{
                notifyRequestAdSuccess();
            }

        }
        @Override
        public void onRewardedVideoAdFailed(NetAdError adError) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onError code: "+ adError.getErrorCode() +" msg: "+ adError.getErrorMsg());
            notifyRequestAdFail(adError.getErrorMsg());
        }

        @Override
        public void onRewardedVideoAdPlayStart() {
            log("onRewardedVideoAdPlayStart");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdPlayClicked() {
            log("onRewardedVideoAdPlayClicked");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdPlayEnd() {

        }

        // A playback failure is reported both as a show error and as a close, so the caller leaves
        // the video state.
        @Override
        public void onRewardedVideoAdPlayFailed(NetAdError adError) {
            log("onError code: "+ adError.getErrorCode() +" msg: "+ adError.getErrorMsg());
            notifyShowAdError(adError.getErrorCode(), adError.getErrorMsg());
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            log("onRewardedVideoAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onReward() {
            // The reward is reported before completion, with an empty string passed to
            // notifyVideoRewarded.
            log("onReward");
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    };

    private void log(String msg) {
        // Bidding requests use a separate C2S log prefix; other requests use TAG.
        if(isBidding()){
            AdTestUtil.LogDByDebug(adPlatConfig.platId + "------NetMarvel C2S Video " + msg);
        }else{
            AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
        }
    }
}
