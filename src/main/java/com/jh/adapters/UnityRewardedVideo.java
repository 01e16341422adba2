/*
 * Loads and shows Unity rewarded video by placement. startRequestAd reads the game id and the
 * placement from the config, starts the SDK through UnityInitManager, and on success calls
 * UnityAds.load. The adLoaded flag stands for a loaded ad that has not been shown. The load
 * callback sets it, and a new load, a timeout, cache clearing and startShowAd clear it. Show
 * callbacks become the base notify calls, and the reward is sent only when playback is COMPLETED.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.ads.utils.AdTestUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class UnityRewardedVideo extends BaseVideoAdapter  {
    public final static int ADPLAT_ID = 642;

    /**
     * Also acts as a guard so that a load reports success once.
     */
    private boolean adLoaded = false;
    private String placementId = null;

    public UnityRewardedVideo(Context context, VideoConfig adsConfig, AdPlatConfig adzConfig, AdListeners.AdPlatListener videoListener) {
        super(context, adsConfig, adzConfig, videoListener);
    }
    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Unity Video " + msg);
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        log("isLoaded"+adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        // With a null or finishing Activity the flag is left as it is.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }
    @Override
    public int getShowOutTime() {
        // Example: with UNITY_IS_SHOW_FLAG unset or false, the timeout is 60*1000 = 60000 ms; with
        // it true, the base class value is used.
        boolean isShowFlag = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG",false);
        if(!isShowFlag){
            log("getShowOutTime unity set 60 s");
            return 60*1000;
        }else{
            return super.getShowOutTime();
        }
    }
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        // Cleared so that a late load callback after the timeout finds the flag false.
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {

        String adIdVal = adPlatConfig.adIdVals;
        // Example: "g1,p1" gives gameId "g1" and placementId "p1"; fewer than two parts refuses
        // the request.
        String[] split = adIdVal.split(",");
        if(split.length < 2){
            return false;
        }
        String gameId = split[0];
        placementId = split[1];

        UnityInitManager.getInstance().initSDK(ctx, gameId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object initObj) {
                log("广告正在请求 placementId:" + placementId);

                // Reset before each load so the guard in onUnityAdsAdLoaded lets this load notify
                // success.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object failObj) {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:"+placementId);
                // The same show listener is used for every show, and it reads nothing from the
                // placement beyond logging.
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared right after posting, before the show has run, so isLoaded already reports false
        // once this returns.
        adLoaded = false;
    }


    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s "+s);
            // Repeated loaded callbacks for one load notify success only once.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // s1 is the SDK's message string and is passed on as the failure reason.
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // A show failure is reported as the video closing, with no reward.
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick:" + s);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState state) {
            log("onUnityAdsShowComplete 广告关闭:" + s);
            // Any state other than COMPLETED, such as a skip, closes without completion or reward;
            // for COMPLETED, completion and reward are sent before the close.
            if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(state)) {
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
    };
}
