/*
 * Loads a 320x50 myTarget banner and adds it to the banner container. startRequestAd reads the
 * slot id from the second part of adIdVals. If the SDK is not ready it starts initialization and
 * returns false; otherwise it creates the view with auto-refresh off, attaches the listener and
 * loads. On a load the listener reports success and adds the view centered, and on no ad it
 * reports failure. Load, failure and show callbacks are dropped after a timeout or while the
 * activity is finishing. onFinishClearCache detaches the view and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.my.target.ads.MyTargetView;
import com.my.target.common.models.IAdLoadingError;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class MyTargetBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 726;

    private MyTargetView adView;

    public MyTargetBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig config, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, config, adzConfig, adListener2);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(adListener != null) {
            adListener = null;
        }
        // The view is removed from the container before it is destroyed.
        if(rootView != null && adView != null) {
            rootView.removeView(adView);
        }
        if(adView != null) {
            adView.setListener(null);
            adView.destroy();
            adView = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String mAdsId = adPlatConfig.adIdVals;
        // For example "x,123" gives slot id 123; the second part must be present and non-empty.
        String[] strs = mAdsId.split(",");
        if (strs.length < 2) {
            return false;
        }
        String appID = strs[1];
        if (TextUtils.isEmpty(appID)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!MyTargetInitManager.getInstance().isInit()) {
            // Initialization is started and false is returned, so the banner is requested on a
            // later call.
            MyTargetInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        adView = new MyTargetView(ctx);
        // A non-numeric slot value makes parseInt throw NumberFormatException out of this method.
        int slotId = Integer.parseInt(appID);
        adView.setSlotId(slotId);
        adView.setAdSize(MyTargetView.AdSize.ADSIZE_320x50);
        // Refresh is off, so each request loads a single ad.
        adView.setRefreshAd(false);
        adView.setListener(adListener);
        adView.load();
        return true;
    }

    MyTargetView.MyTargetViewListener adListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(@NonNull MyTargetView myTargetView) {
            if (!isTimeOut) { //判断是否超时成功
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // adView is null after onFinishClearCache, so a load that arrives after the clear
                // is dropped.
                if (adView == null) {
                    return;
                }
                log("onLoad");
                notifyRequestAdSuccess();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, which turns centering on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                addAdView(adView,params);
            }
        }

        @Override
        public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull MyTargetView myTargetView) {
            if (!isTimeOut) { //判断是否超时成功
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                String msg = "onError:" + iAdLoadingError.getMessage();
                log(msg);
                notifyRequestAdFail(msg); //通知加载失败
            }
        }

        @Override
        public void onClick(@NonNull MyTargetView myTargetView) {
            // Clicks are forwarded even after a timeout.
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onShow(@NonNull MyTargetView myTargetView) {
            if (!isTimeOut) { //判断是否超时成功
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onShow");
                notifyShowAd();
            }
        }


    };

    private void log(String msg) {
        String TAG = this.adPlatConfig.platId + "------Mytarget Banner ";
        AdTestUtil.LogDByDebug(TAG + msg);
    }
}
