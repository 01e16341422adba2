/*
 * Adapts a Vungle placement to the BaseSplashAdapter flow as a splash ad. startRequestAd reads the
 * app and placement ids from the config, initialises the SDK through VungleSdkManager, and then
 * calls Vungle.loadAd for the placement. The load callbacks report success or failure unless the
 * request timed out or the Activity is finishing. startShowAd plays the ad on the UI thread when
 * Vungle reports it playable, and maps start, end, click and play-error events to notifications.
 * No ad object is held, so readiness is always asked of Vungle.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.utils.AdTestUtil;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;

/**
 * Vungle 开屏广告
 */
public class VungleSplashAdapter2 extends BaseSplashAdapter {
    public static final int ADPLAT_ID = 111;//平台id号
    private static final String TAG = "------Vungle HotSplash ";
    private String mPid;//placementid

    public VungleSplashAdapter2(ViewGroup viewGroup, Context context, SplashConfig splashConfig, AdPlatConfig adPlatConfig, AdListeners.AdCoreListener adRegistryListener) {
        super(viewGroup, context, splashConfig, adPlatConfig, adRegistryListener);
    }

    @Override
    public boolean isLoaded() {
        // Readiness is taken from Vungle for the stored placement id, so it reflects the SDK's
        // state rather than an adapter flag.
        return Vungle.canPlayAd(mPid);
    }

    /**
     * Only logs: the adapter holds no ad object to release.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }


    @Override
    public void requestTimeOut() {
        // A timeout is only logged here; late load callbacks are dropped by their own isTimeOut
        // checks.
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            String mAppId;//appid
            String adIdVals = adPlatConfig.adIdVals;//参数配置的id
            // adIdVals is expected as "appId,placementId": for "a1,p1" the app id is "a1" and mPid
            // is "p1", and any further values are ignored.
            String[] adIdVal = adIdVals.split(",");
            if (adIdVal.length < 2) {//必须两个值才行
                return false;
            }
            mAppId = adIdVal[0];
            mPid = adIdVal[1];

            log("广告开始 ");
            log("appid: " + mAppId + " placementId:" + mPid);

            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPid)) {
                log("ID 填写异常");
                return false;
            }

            //初始化
            VungleSdkManager.getInstance().initSDK(ctx, mAppId, new SdkInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log("sdk init success ");
                    loadAd();
                }

                @Override
                public void onInitFail(Object o) {
                }
            });

            // true means the request was started; the outcome arrives through
            // notifyRequestAdSuccess or notifyRequestAdFail.
            return true;
        }
        // Also returned when ctx is null or the Activity is finishing.
        return false;
    }

    @Override
    public void startShowAd() {//ui上的展示
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSplashAd();
                }
            });
        }
    }

    private void loadAd() {//sdk请求广告
        Vungle.loadAd(mPid, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                if (!isTimeOut) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        log("onAdLoad 广告加载成功:" + id);
                        notifyRequestAdSuccess();
                    }
                }
            }

            @Override
            public void onError(String id, VungleException exception) {
                if (!isTimeOut) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        log("onError 广告加载失败:" + id + " " + exception.getLocalizedMessage());
                        notifyRequestAdFail(exception.getLocalizedMessage());
                    }
                }
            }
        });
    }

    private void showSplashAd() {
        // Playback starts only if Vungle can play the placement at this moment; otherwise nothing
        // is played and no notification is sent.
        if (isLoaded()) {
            log("showSplashAd ");
            Vungle.playAd(mPid, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    log("onAdStart 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdEnd(String id) {
                    log("onAdEnd 关闭广告");
                    notifyCloseAd();
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    log("onAdEnd:" + id + " completed:" + completed + " isCTAClicked:" + isCTAClicked);
                }

                @Override
                public void onAdClick(String id) {
                    log("onAdClick 点击广告");
                    notifyClickAd();
                }

                // Reward events are only logged; no reward notification is sent.
                @Override
                public void onAdRewarded(String id) {
                    log("onAdRewarded:" + id);
                }

                @Override
                public void onAdLeftApplication(String id) {
                    log("onAdLeftApplication:" + id);
                }

                @Override
                public void creativeId(String creativeId) {
                }

                @Override
                public void onAdViewed(String id) {
                    log("onAdViewed:" + id);
                }

                @Override
                public void onError(String id, VungleException exception) {
                    // A playback error is reported only as a close; no show error is sent.
                    log("onError:" + exception);
                    notifyCloseAd();
                }
            });
        }
    }


    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
