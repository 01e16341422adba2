/*
 * Interstitial adapter built on ApplovinSdkManager. A request first initializes the SDK; only
 * after init succeeds does it register show callbacks for the zone id and ask the ad service for
 * the next ad in that zone. The loaded ad is kept until cache clearing. startShowAd renders it
 * through the manager's dialog on the UI thread, and the registered listener reports display,
 * click and hide.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class AppLovinInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;
    private AppLovinAd interstitialAd;
    private boolean loaded;
    /**
     * Guards the load callbacks so that only the first result of a load is reported; it is reset
     * when a new load starts and after each show.
     */
    private boolean mIsCallBack = false;
    /**
     * True between the displayed and hidden callbacks; cleared on a new request and on cache
     * clearing.
     */
    private boolean isShow = false;

    public AppLovinInterstitialAdapter(Context context, InterstitialConfig adsConfig, AdPlatConfig adzConfig,
                                       AdListeners.InterstitialListener adPlatConfig) {
        super(context, adsConfig, adzConfig, adPlatConfig);
    }

    private void loadAd(String pid) {
        log("loadAd");
        mIsCallBack = false;
        // The show listener is registered per zone id before loading, so display, click and hide
        // events for that zone reach this adapter's notify methods.
        ApplovinSdkManager.getInstance().addShowListener(pid, new ApplovinSdkManager.AppLovinShowListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                log("adClicked:" + ad.getZoneId());
                notifyClickAd();
            }

            @Override
            public void adDisplayed(AppLovinAd ad) {
                isShow = true;
                log("adDisplayed:" + ad.getZoneId());
                notifyShowAd();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                isShow = false;
                log("adHidden:" + ad.getZoneId());
                notifyCloseAd();
            }
        });
        ApplovinSdkManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(pid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // A second callback for the same load is ignored.
                if (mIsCallBack)
                    return;
                mIsCallBack = true;
                loaded = true;
                log("加载成功:" + appLovinAd.getZoneId());
                interstitialAd = appLovinAd;
                log("interstitialAd : " + interstitialAd);

                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int i) {
                if (mIsCallBack)
                    return;
                mIsCallBack = true;
                log("加载失败");
                // The SDK error code is passed on as the failure reason text.
                notifyRequestAdFail(String.valueOf(i));
            }
        });
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Interstitial ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // Both the stored ad and the loaded flag are required; either one alone means not ready.
        if (interstitialAd != null && loaded) {
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        loaded = false;
        isShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        log(" onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log(" onResume");
    }

    @Override
    public void onShowDelay() {
        log(" onShowDelay");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        loaded = false;
        isShow = false;
        String adIdStr2 = adPlatConfig.adIdVals;
        // Only the first comma-separated value is used, as the zone id.
        final String[] adIds = adIdStr2.split(",");

        if (adIds.length < 1) {
            return false;
        }

        final String pid = adIds[0];
        log("广告开始 pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // Loading waits for SDK init. If init fails, nothing is loaded and no failure is reported
        // from here, yet the method still returns true.
        ApplovinSdkManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {

                // A finishing Activity at init time abandons the load.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object object) {

            }
        });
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
                // Checked again inside the UI-thread task, because the state may change between
                // posting the task and running it.
                if (interstitialAd != null && loaded) {
                    log("startShowAd interstitialAd : " + interstitialAd);
                    ApplovinSdkManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                    // Re-arming the guard after showing lets the load callbacks report again.
                    mIsCallBack = false;
                }
            }
        });
    }
}
