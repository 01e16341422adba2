/*
 * Loads and shows a Pangle app-open ad as a hot splash. startRequestAd reads "appid,pid" from
 * adIdVals and posts a SplashInitRunnable to the UI thread; the runnable initialises the SDK and,
 * on success, calls loadSplash, whose listener stores the loaded PAGAppOpenAd and reports success.
 * startShowAd shows that ad when isLoaded is true, and the interaction listener forwards click,
 * dismiss and show. mPAGAppOpenAd is the state these share, and a timeout ends the adapter through
 * finish.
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

public class TTHotSplash extends BaseSplashAdapter {

    // 渠道ID
    public static final int ADPLAT_ID = 635;
    private static String TAG = "------TTAd HotSplash ";
    /**
     * Null until a load succeeds; cleared at each new load and on error, and isLoaded reads it.
     */
    private PAGAppOpenAd mPAGAppOpenAd;

    public TTHotSplash(ViewGroup viewGroup, Context context, SplashConfig adzConfig,
                       AdPlatConfig adPlatConfig,
                       AdListeners.AdCoreListener adListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String adId = adPlatConfig.adIdVals;
        String[] idss = adId.split(",");
        // Needs "appid,pid"; e.g. "a,b" gives appid "a" and pid "b".
        if (idss.length < 2) {
            return false;
        }
        String appid = idss[0];
        String pid = idss[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // True means init was posted; the load result arrives later through adLoadListener.
        if (!(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))) {
            ((Activity) ctx).runOnUiThread(new SplashInitRunnable(this, appid, pid));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 下载广告
     */
    final void loadSplash(String pid) {
        log("loadSplash : ");

        PAGAppOpenRequest request = new PAGAppOpenRequest();

        log("reqOutTime: " + reqOutTime);
        // The SDK's own load timeout uses the same reqOutTime as this adapter.
        request.setTimeout(reqOutTime);

        // Cleared so isLoaded stays false until this load succeeds.
        mPAGAppOpenAd = null;

        PAGAppOpenAd.loadAd(pid, request, adLoadListener);

    }

    PAGAppOpenAdLoadListener adLoadListener = new PAGAppOpenAdLoadListener() {

        @Override
        public void onError(int i, String s) {
            // Callbacks after a timeout or once the Activity is gone are dropped.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onError errCode: " + i + " errMsg: " + s);
            notifyRequestAdFail(s);

            mPAGAppOpenAd = null;
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            mPAGAppOpenAd = pagAppOpenAd;

            // Set before success is reported so show, click and dismiss reach this adapter.
            mPAGAppOpenAd.setAdInteractionListener(interactionListener);

            notifyRequestAdSuccess();
        }
    };

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Runs on the UI thread and does nothing if no ad is loaded.
                if (isLoaded()) {
                    mPAGAppOpenAd.show((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean isLoaded() {
        return mPAGAppOpenAd != null;
    }

    /**
     * Only logs; mPAGAppOpenAd is left as it is.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + TAG;
        AdTestUtil.LogDByDebug(tag + msg);
    }

    PAGAppOpenAdInteractionListener interactionListener = new PAGAppOpenAdInteractionListener() {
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

        @Override
        public void onAdShowed() {
            // Show is dropped after a timeout; click and dismiss are not.
            if (isTimeOut) {
                return;
            }
            log("onAdShow");
            notifyShowAd();
        }
    };
}
