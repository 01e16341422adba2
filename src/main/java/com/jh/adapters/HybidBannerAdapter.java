/*
 * Loads and displays a HyBid banner view for BaseBannerAdapter. startRequestAd reads the app and
 * zone ids, requires the HyBid SDK to be initialized, and loads a new HyBidAdView with auto-show
 * turned off; the listener then reports the result. Outside bidding, the banner is shown as soon
 * as it loads. In bidding mode only the bid price is reported, and showing waits for startShowAd.
 * Both paths go through showBannerView, which detaches the view from any old parent before showing
 * it and adding it as the ad view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ads.utils.AdTestUtil;

import net.pubnative.lite.sdk.views.HyBidAdView;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class HybidBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_ID = 814;
    private HyBidAdView mBannerView;
    //拓展字段
    //C2S bidding的id
    public static final int ADPLAT_C2S_ID = 851;

    public HybidBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, bannerConfig, adzConfig, adListener2);
    }

    /**
     * Removes the banner from rootView before destroying it. Clearing mBannerView makes later
     * onAdLoaded callbacks return early.
     */
    @Override
    public void onFinishClearCache() {
        if (adListener != null) {
            adListener = null;
        }
        if (rootView != null && mBannerView != null){
            rootView.removeView(mBannerView);
        }
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        String[] adIdStr = adPlatConfig.adIdVals.split(",");
        if (adIdStr.length < 2) {
            return false;
        }

        final String appId = adIdStr[0];
        final String zoneId = adIdStr[1];
        log("zoneId : " + zoneId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(zoneId) || ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not initialized, this starts initialization with the app id and fails the
        // attempt. Only a call made after initialization can load.
        if (!HybidInitManager.getInstance().isInit()){
            HybidInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("start request");
        // A new view is made for each request and is not attached anywhere until showBannerView
        // runs.
        mBannerView = new HyBidAdView(ctx);
        //不调用load自动展示
        mBannerView.setAutoShowOnLoad(false);
        mBannerView.load(zoneId, adListener);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAdView ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }

    private void showBannerView(){
        if (mBannerView != null) {
            // 主动删除
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            if (parent != null) {
                parent.removeView(mBannerView);
            }

            mBannerView.show();
            addAdView(mBannerView);
        }
    }


    private void log(String msg) {
        String allMsg = isBidding() ? adPlatConfig.platId + "------Hybid C2S Banner " + msg : adPlatConfig.platId + "------Hybid Banner " + msg;
        AdTestUtil.LogDByDebug(allMsg);
    }


    HyBidAdView.Listener adListener = new HyBidAdView.Listener() {
        @Override
        public void onAdLoaded() {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing() || mBannerView == null) {
                //超时之后不接受广告回调
                return;
            }

            if (mBannerView == null) {
                notifyRequestAdFail("");
                return;
            }

            if (isBidding()){
                Integer  bidPoints = mBannerView.getBidPoints();
                log("onAdLoaded");
                // Bid points are divided by one million, so 1500000 points give a price of 1.5.
                double price = bidPoints / 1000000.0;
                notifyRequestAdSuccess(price);
            }else {
                //广告加载成功
                notifyRequestAdSuccess();
                showBannerView();
            }
        }

        @Override
        public void onAdImpression() {
            //广告曝光
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdClick() {
            //广告点击
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(Throwable throwable) {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                //超时之后不接受广告回调
                return;
            }

            //广告加载失败
            String msg = " onAdLoadFailed 请求失败  msg:" + throwable.getMessage();
            log(msg);
            notifyRequestAdFail(msg);
        }
    };


}
