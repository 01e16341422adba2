/*
 * Adapts a Vungle placement to the base interstitial lifecycle: startRequestAd reads an app id and
 * a placement id from adIdVals, initialises the SDK and loads the placement, and startShowAd plays
 * it on the UI thread. Load and play callbacks carry a placement id and are ignored unless it
 * matches. The allowShow flag is cleared before each load, set on a matching load and cleared
 * again on the first matching start, so notifyShowAd fires once per loaded ad. Readiness is asked
 * of the SDK rather than tracked locally.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

/**
 * 插屏
 */
public class VungleInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 111;
    /**
     * Set from the second id entry by startRequestAd and compared against the id of every
     * callback.
     */
    private String placementId = null;

    /**
     * True between a matching load and the first matching onAdStart, which keeps a show from being
     * reported twice or without a load.
     */
    private boolean allowShow = false;//是否允许展示

    public VungleInterstitialAdapter(Context ctx, InterstitialConfig mBaseConfig,
                                     AdPlatConfig adzConfig2, AdListeners.InterstitialListener adListener) {
        super(ctx, mBaseConfig, adzConfig2, adListener);
    }

    private void log(String msg) {
        String printMsg = adPlatConfig.platId + "------Vungle Interstitial ";
        printMsg = printMsg + msg;
        AdTestUtil.LogDByDebug(printMsg);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes straight from the SDK, so it follows the SDK's own state rather than
        // allowShow.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public boolean startRequestAd() {
        String[] strings = adPlatConfig.adIdVals.split(",");
        // Both ids are required: "app,pl" gives appId "app" and placementId "pl", "app" alone is
        // rejected here, and ",pl" passes this check but fails the isEmpty test below.
        if (strings.length < 2) {
            return false;
        }
        String appId = strings[0];
        placementId = strings[1];
        log("广告开始 appId：" + appId + " placementId:" + placementId);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                VungleSdkManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        // Cleared before each load so onAdStart reports a show only after this
                        // load succeeds.
                        allowShow = false;
                        Vungle.loadAd(placementId, new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String id) {
                                // Loads reported for any other placement are ignored.
                                if (placementId.equals(id)) {
                                    log("onAdLoad 广告加载成功:" + id);
                                    allowShow = true;
                                    notifyRequestAdSuccess();
                                }
                            }

                            @Override
                            public void onError(String id, VungleException e) {
                                if (placementId.equals(id)) {
                                    log("onError 广告加载失败:" + id + " " + e.getLocalizedMessage());
                                    notifyRequestAdFail(e.getLocalizedMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onInitFail(Object o) {
                    }
                });
                // true only means init was started; the load result is delivered later through the
                // callbacks.
                return true;
            }
            return false;
        }else {
            log("ID 填写异常");
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Play is skipped without any notify call when the SDK has nothing ready for
                    // the placement.
                    if (Vungle.canPlayAd(placementId)) {
                        Vungle.playAd(placementId, null, new PlayAdCallback() {
                            @Override
                            public void creativeId(String creativeId) {

                            }
                            @Override
                            public void onAdEnd(String id, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                                log("onAdEnd:" + id + " wasSuccessfulView:" + wasSuccessfulView + " wasCallToActionClicked:" + wasCallToActionClicked);
                            }
                            @Override
                            public void onAdStart(String id) {
                                // allowShow limits the show report to one per loaded ad even if a
                                // start is signalled more than once.
                                if (placementId.equals(id) && allowShow) {
                                    log("onAdStart 展示广告:" + id);
                                    notifyShowAd();
                                    allowShow = false;
                                }
                            }

                            @Override
                            public void onAdEnd(String id) {
                                if (placementId.equals(id)){
                                    log("onAdEnd 关闭广告:" + id);
                                    notifyCloseAd();
                                }
                            }

                            @Override
                            public void onAdClick(String id) {
                                if (placementId.equals(id)) {
                                    log("onAdClick 点击广告:" + id);
                                    notifyClickAd();
                                }
                            }

                            @Override
                            public void onAdRewarded(String id) {
                                log("onAdRewarded:" + id);
                            }

                            @Override
                            public void onAdLeftApplication(String id) {
                                log("onAdLeftApplication:" + id);
                            }

                            @Override
                            public void onAdViewed(String id) {
                                log("onAdViewed:" + id);
                            }

                            @Override
                            public void onError(String id, VungleException exception) {
                                // A play error for this placement is reported through
                                // notifyCloseAd, the same as a normal end.
                                if (placementId.equals(id)){
                                    log("onError:" + id);
                                    notifyCloseAd();
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
