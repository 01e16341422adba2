/*
 * Loads and shows a NetMarvel banner in rootView, either as a normal entry or as a bidding entry
 * that reports an eCPM price. startRequestAd checks the OS level and the config and starts SDK
 * init if needed; loadBanner then creates a NetBannerView wired to mNetBannerAdListener. When the
 * ad loads, normal mode adds the view at once, while bidding mode reports the price and leaves
 * adding the view to startShowAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.AdTestUtil;
import com.net.api.NetAdError;
import com.net.api.NetBannerAdListener;
import com.net.api.NetBannerView;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

/**
 * 描述：Marvel平台的banner广告。
 */
public class NetMarvelBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 207;//平台id
    public static final int ADPLAT_C2S_ID = 228;//聚合竞价平台id

    private static final String TAG = "------NetMarvel Banner ";
    private NetBannerView mNetBannerView;


    public NetMarvelBannerAdapter(ViewGroup rl, Context ctx, BannerConfig config, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(rl, ctx, config, adzConfig, adListener);
    }

    @Override

    public boolean startRequestAd() {
        if( ctx==null || ((Activity) ctx).isFinishing()){
            return false;
        }
        // The SDK is used only on Android 8.0 (API 26) and above; see
        // NetMarvelInitManager.canUseNetMarvel.
        if (!NetMarvelInitManager.getInstance().canUseNetMarvel()) {
            return false;
        }

        log("startRequestAd ");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Needs three comma entries: index 0 is the app id and index 2 the placement id, as in
        // "app1,x,slot9". Index 1 is not read here.
        if (adIds.length < 3) {
            log("参数配置错误 ");
            return false;
        }

        String appId = adIds[0];
        String pid = adIds[2];

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // If the SDK is not ready, init is started and this request fails at once; a later request
        // can load after init has finished.
        if (!NetMarvelInitManager.getInstance().isInit()) {
            NetMarvelInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        loadBanner(pid);
        return true;
    }

    private void loadBanner(String pid) {
        mNetBannerView = new NetBannerView(ctx);
        mNetBannerView.setPlacementId(pid);
        mNetBannerView.setBannerAdListener(mNetBannerAdListener);
        mNetBannerView.loadAd();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if( ctx==null || ((Activity) ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNetBannerView != null) {
                    addAdView(mNetBannerView);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        mNetBannerAdListener = null;
        // 释放广告位资源
        if (mNetBannerView != null && rootView != null) {
            rootView.removeView(mNetBannerView);
            mNetBannerView.destroy();
            mNetBannerView = null;
        }
    }

    private NetBannerAdListener mNetBannerAdListener = new NetBannerAdListener() {

        @Override
        public void adImpression() {
            log("adImpression");
            notifyShowAd();
        }

        @Override
        public void adClicked() {
            log("adClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLoaded(String adId) {
            if(isTimeOut || ctx==null || ((Activity) ctx).isFinishing()){
                return;
            }

            // A load callback without isReady counts as a failure.
            if (mNetBannerView != null && mNetBannerView.isReady()) {
                log( "onAdLoaded");
                if (isBidding()) {
                    // The bidding price is getEcpm divided by 1000, so 1500 becomes 1.5. The view
                    // is not added until startShowAd.
                    double ceccm = mNetBannerView.getEcpm() / 1000.0;
                    log("ecpm： " + ceccm);
                    notifyRequestAdSuccess(ceccm);
                } else {
                    notifyRequestAdSuccess();
                    addAdView(mNetBannerView);
                }


            } else {
                notifyRequestAdFail("ad not ready");
            }
        }

        @Override
        public void onError(NetAdError netAdError) {
            if(isTimeOut || ctx==null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onError code: " + netAdError.getErrorCode() + " msg: " + netAdError.getErrorMsg());
            notifyRequestAdFail(netAdError.getErrorMsg());
        }
    };

    private void log(String msg) {
        // The tag differs by mode, so bidding logs and normal logs can be told apart.
        if(isBidding()){
            AdTestUtil.LogDByDebug(adPlatConfig.platId + "------NetMarvel C2S Banner " + msg);
        }else{
            AdTestUtil.LogDByDebug(adPlatConfig.platId + "------NetMarvel Banner " + msg);
        }
    }
}
