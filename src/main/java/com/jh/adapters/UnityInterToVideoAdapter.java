/*
 * Serves a Unity Ads placement through the video-adapter interface. startRequestAd reads an app id
 * and a placement id from adIdVals, initializes the SDK through UnityInitManager and loads the
 * placement once initialization succeeds. The load listener feeds notifyRequestAdSuccess or
 * notifyRequestAdFail, and adLoaded tracks whether a loaded ad is ready. The show listener maps
 * start, click, completion and failure to the video notifications, with canReportVideoComplete
 * making the reward depend on the show having started.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.ads.utils.AdTestUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

public class UnityInterToVideoAdapter extends BaseVideoAdapter {
    public static final String TAG = "------Unity Inters To Video ";
    private boolean adLoaded = false;
    private String placementId = null;
    /**
     * Written on the UI thread in startShowAd and from the show callbacks; volatile makes each
     * write visible to the other threads.
     */
    private volatile boolean canReportVideoComplete = false;
    public static final int ADPLAT_ID = 244;

    public UnityInterToVideoAdapter(Context ctx, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdPlatListener adsListener) {
        super(ctx, adzConfig, adPlatConfig, adsListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public int getShowOutTime() {
        // Until this preference flag is true the show timeout is a fixed 60 seconds; after that
        // the inherited value applies.
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " +adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Casts ctx to Activity, so ctx must be one; the flag is kept while the activity is
        // finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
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
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals holds the app id and the placement id separated by a comma, e.g. "a,b" gives
        // conf_key a and placementId b.
        String newInterValKeys = adPlatConfig.adIdVals;
        String[] keys = newInterValKeys.split(",");
        // Needs both the app id and the placement id
        if(keys.length < 2){
            return false;
        }
        String conf_key = keys[0];
        placementId = keys[1];
        log("广告开始 pid : "+placementId);
        if(TextUtils.isEmpty(placementId)){
            return  false;
        }
        UnityInitManager.getInstance().initSDK(ctx, conf_key, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                adLoaded = false;
                UnityAds.load(placementId,unityAdsLoadListener);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // True only means the request started; the load result arrives later through
        // unityAdsLoadListener.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("startShowAd:" + placementId);
                    canReportVideoComplete = false;
                    UnityAds.show((Activity) ctx, placementId, unityAdsShowListener);
                }
            });
            // Cleared before the posted show has run, so isLoaded is false from here until a new
            // load succeeds.
            adLoaded = false;
        }
    }

    private IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {

        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s "+s);
            // Guards against a second success for the same load.
            if(!adLoaded){
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            notifyRequestAdFail(s1);
        }
    };


    private IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick:" + s);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + s);
            // Reward and completion are reported only if onUnityAdsShowStart ran for this show;
            // the close is reported either way.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

            log("onUnityAdsShowFailure error: " + s1);
            // A failed show must not count as complete, and the close is still reported.
            canReportVideoComplete = false;
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
            // Set here and cleared by startShowAd and onUnityAdsShowFailure.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }
    };
}
