/*
 * Loads and shows a Pangle (PAG) 320x50 banner through the shared banner adapter flow.
 * startRequestAd reads appid and pid from the config. If PangleInitManager is not yet initialized,
 * it starts initialization and fails this request; otherwise it calls PAGBannerAd.loadAd with
 * bannerLoadListener. A loaded ad is stored in mTtNativeExpressAd and given an interaction
 * listener. In bidding mode the price is reported and display waits for startShowAd; otherwise
 * success is reported and the banner is shown at once.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class TtExpressBannerAdapter extends BaseBannerAdapter {
    /**
     * 广告平台ID
     */
    public final static int ADPLAT_ID =681;
    public final static int ADPLAT_C2S_ID =818;
    private PAGBannerAd mTtNativeExpressAd;
    /**
     * Static and rewritten by every log call, so the prefix follows the most recent instance's
     * platId and bidding mode.
     */
    private static String TAG = ADPLAT_ID+"------TTAd Express Banner ";

    public TtExpressBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig2, AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, bannerConfig, adzConfig2, adListener2);
    }

    /**
     * Picks the C2S prefix when this adapter is in bidding mode.
     */
    private void log(String log) {
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd Express C2S Banner ";
        }else {
            TAG = adPlatConfig.platId + "------TTAd Express Banner ";
        }
        AdTestUtil.LogDByDebug( TAG+log);
    }


    @Override
    public boolean startRequestAd() {
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        // Expects "appid,pid"; fewer than two parts fails the request.
        if (ids.length < 2) {
            return false;
        }
        final String appid = ids[0];
        final String pid = ids[1];
        log( "appid : " + appid);
        log( "pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The first request made while the SDK is uninitialized starts initialization with no
        // listener and returns false, so no load is chained. Only a later request, made once init
        // has finished, reaches loadAd.
        if (!PangleInitManager.getInstance().isInit()) {
            PangleInitManager.getInstance().initSDK(ctx, appid, null);
            //sdk没有初始化
            return false;
        }else{
            // The fixed 320x50 size matches the 50dp container height used in startShowBanner.
            PAGBannerAd.loadAd(pid, new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), bannerLoadListener);
            return true;
        }
    }

    @Override
    public void startShowAd() {
        log( " showAdView ");
        if (ctx == null || ((Activity) ctx).isFinishing() ) {
            return ;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startShowBanner();
            }
        });
    }

    /**
     * Wraps the banner view in a new RelativeLayout, centred, with wrap-content width and a height
     * of 50dp converted to pixels.
     */
    private void startShowBanner() {
        RelativeLayout layout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx,50f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (mTtNativeExpressAd != null && mTtNativeExpressAd.getBannerView() != null) {
            // An Android View may have only one parent, so the view is detached from any earlier
            // container before being re-added; addView would otherwise throw
            // IllegalStateException.
            ViewGroup view = (ViewGroup) mTtNativeExpressAd.getBannerView().getParent();
            if (view != null) {
                view.removeView(mTtNativeExpressAd.getBannerView());
            }
            layout.addView(mTtNativeExpressAd.getBannerView(), layoutParams);
            addAdView(layout);//关联广告
        }
    }
    @Override
    public void onFinishClearCache() {
        // Clears both references; the stored ad is destroyed before it is released.
        if (bannerLoadListener != null) {
            bannerLoadListener = null;
        }
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
            mTtNativeExpressAd = null;
        }

    }
    PAGBannerAdLoadListener bannerLoadListener = new PAGBannerAdLoadListener(){
        @Override
        public void onError(int paramInt, String paramString) {
            // isTimeOut comes from the base class. Late callbacks after a timeout are ignored, so
            // a result never reaches the listener twice.
            if (isTimeOut)
                return;
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log( " 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);//请求失败
        }

        @Override
        public void onAdLoaded(PAGBannerAd ttBannerAd) {
            if (isTimeOut)
                return;
            if (ctx == null || ((Activity) ctx).isFinishing() || ttBannerAd == null) {
                return;
            }
            log(" onAdLoaded ");

            // The new ad replaces any earlier one. Each ad gets its own interaction listener,
            // which forwards shows, clicks and dismissals to the notify methods.
            mTtNativeExpressAd = ttBannerAd;
            mTtNativeExpressAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    // 广告显示
                    log("onAdShowed");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    // 广告点击
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    // 广告关闭
                    notifyCloseAd();
                }
            });

            if (isBidding()) {
                // The "price" entry is divided by 1000: a value parsing to 2500 is reported as
                // 2.5.
                final double price = PriceFormatUtil.parseDouble(mTtNativeExpressAd.getMediaExtraInfo().get("price")) / 1000;
                notifyRequestAdSuccess(price);//请求成功
            } else {
                notifyRequestAdSuccess();//请求成功
                // In non-bidding mode the banner is attached straight from the load callback,
                // without waiting for startShowAd.
                startShowBanner();
            }
        }
    };

}
