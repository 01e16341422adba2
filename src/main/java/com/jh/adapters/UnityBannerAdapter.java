/*
 * Loads a 320x50 Unity Ads banner. startRequestAd splits adIdVals into a game id and a placement
 * id. If the SDK is not ready it starts initialization and returns false; otherwise it creates a
 * BannerView tied to the activity, sets the listener and loads. When the banner loads, the
 * listener reports success, adds the view and reports show at once. A failure passes on the SDK's
 * error message, and both the click and left-application callbacks report a click.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ads.utils.AdTestUtil;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class UnityBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_ID = 642;
    private String placementId = null;//广告单元id
    private BannerView mBannerView;

    public UnityBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig2, AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, bannerConfig, adzConfig2, adListener2);
    }

    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
            // Results that arrive after a timeout, or while the activity is finishing, are
            // dropped.
            if (!isTimeOut) { //判断是否超时成功
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                if (bannerView != null) {
                    log("onUnityBannerLoaded 请求成功:");
                    notifyRequestAdSuccess();
                    addAdView(bannerView);
                    // Show is reported right after the view is added, with no separate display
                    // callback.
                    notifyShowAd();
                }
            }
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            if (!isTimeOut) { //判断是否超时成功
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onUnityBannerUnloaded :");
                notifyRequestAdFail(bannerErrorInfo.errorMessage);
            }
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            log("onUnityBannerClick :");
            notifyClickAd();
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            log("onBannerLeftApplication :");
            notifyClickAd();
        }
    };

    @Override
    public void onFinishClearCache() {
        if (mUnityBannerListener != null) {
            mUnityBannerListener = null;
        }
        // The listener is detached before destroy so no more callbacks reach the adapter.
        if (mBannerView != null) {
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        String mAdsId = adPlatConfig.adIdVals;
        String[] strs = mAdsId.split(",");
        // For example "g,p" gives game id g and placement id p; fewer than two parts returns false
        // with no initialization.
        if (strs.length >= 2) {
            String gameId = strs[0];
            placementId = strs[1];

            // Initialization is started and false is returned, so the banner is requested on a
            // later call.
            if (!UnityInitManager.getInstance().isInit()) {
                UnityInitManager.getInstance().initSDK(ctx, gameId, null);
                return false;
            }
            log("广告开始请求 placementId:" + placementId);
            // ctx is cast to Activity, so this adapter expects an Activity context.
            mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
            mBannerView.setListener(mUnityBannerListener);
            mBannerView.load();
            return true;
        }
        return false;
    }

    private void log(String msg) {
        String TAG = this.adPlatConfig.platId + "------Unity Banner ";
        AdTestUtil.LogDByDebug(TAG + msg);
    }
}
