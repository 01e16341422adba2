/*
 * Loads and shows Unity Ads interstitials for the base interstitial adapter. startRequestAd splits
 * the config into a game id and a placement id, initializes the SDK through the shared init
 * manager, and loads the placement once init succeeds. The adLoaded flag is what isLoaded reports:
 * the load listener sets it, and a new request, show, timeout or cache clear resets it. The show
 * listener turns start, click, failure and completion into base notifications.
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
import app.ad.config.InterstitialConfig;

public class UnityInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Ensures the load listener reports success at most once per load.
     */
    private boolean adLoaded = false;
    /**
     * Second config value, kept so the placement can be shown after it loads.
     */
    private String placementId = null;
    public final static int ADPLAT_ID = 642;

    public UnityInterstitialAdapter(Context context, InterstitialConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.InterstitialListener adListener) {
        super(context, adPlatConfig, adzConfig, adListener);
    }

    @Override
    public int getShowOutTime() {
        // While the stored UNITY_IS_SHOW_FLAG is false or missing, the show timeout is 60000 ms
        // (60 seconds); once it is true, the base value applies.
        if(!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60000;
        } else {
            return super.getShowOutTime();
        }
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    /**
     * 加载完成，优先展示的情况会调用，需要清除当前对象的资源引用，等待下次加载使用
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // When ctx is missing or finishing, this returns early and leaves adLoaded unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    /**
     * 超时的情况会调用，需要清除当前对象的资源引用，等待下次加载使用
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    /***
     * 广告开始请求
     *
     * @return true: 请求广告流程能够继续  false:请求广告流程被暂停
     */
    @Override
    public boolean startRequestAd() {
        String[] idGroup = adPlatConfig.adIdVals.split(",");
        // For "game1,place1" the game id is "game1" and the placement is "place1"; a value without
        // a comma returns false.
        if (idGroup.length < 2) {
            return false;
        }
        String gameId = idGroup[0];
        placementId = idGroup[1];
        UnityInitManager.getInstance().initSDK(ctx,gameId,new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告开始请求 placementId:" + placementId);
                // Cleared before loading so the next loaded callback counts as a fresh success.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // Returns true right after requesting init. onInitFail does nothing, so a failed init
        // yields no notification from here.
        return true;
    }

    /***
     * 展示广告，开始启动广告展示流程
     */
    @Override
    public void startShowAd() {
        //结果在回调接口中
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared as soon as the show is posted, before it runs, so isLoaded reports false for the
        // rest of this cycle.
        adLoaded = false;

    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // Repeated loaded callbacks for the same load are ignored.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // The SDK's message string is passed on as the failure reason.
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // A failed show is reported as a close, the same as a completed one, so the base
            // adapter ends the show cycle either way.
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            notifyCloseAd();
        }
    };


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Unity Interstitial ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

}
