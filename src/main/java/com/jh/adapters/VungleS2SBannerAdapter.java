/*
 * Shows a Vungle banner won through a server-side auction. First, preLoadBid builds a bid request
 * from the configured ids and a Vungle bid token. onBidResult then stores the result and its
 * markup and reports the price. Next, startRequestAd checks that the markup can play and places
 * the banner in rootView. Load success and show are both reported only when the banner is viewed.
 * receiveBidResult forwards the auction outcome through the stored win and loss URLs.
 * onFinishClearCache detaches and destroys the banner on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class VungleS2SBannerAdapter extends BaseBannerAdapter {

    public final static int  ADPLAT_S2S_ID = 790;
    /**
     * Set by preLoadBid. startRequestAd and showBanner rely on it being set first.
     */
    private String placementId = null;
    private VungleBanner vungleBanner;
    /**
     * Null until onBidResult runs; until then receiveBidResult reports nothing beyond the base
     * class.
     */
    private BidModels.BidResult resultBidder;
    /**
     * The payload from the bid result, which Vungle uses to render the winning ad.
     */
    private String adMarkup;

    public VungleS2SBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(rootView, ctx, adPlatConfig, adzConfig, adListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId+"------" +"Vungle S2S Banner "+msg);
    }
    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        // adIdVals is "appId,placementId". With fewer than two parts no bid request is made.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        placementId = ids[1];

        boolean vungleInit = VungleSdkManager.getInstance().isInit();
        // When the SDK is not yet initialized, this call only starts initialization and returns
        // null, so a later preLoadBid is needed to bid.
        if(!vungleInit){
            VungleSdkManager.getInstance().initSDK(ctx,ids[0],null);
            log(" vungle s2s not init");
            return null;
        }
        boolean isTokenReady = VungleSdkManager.getInstance().isTokenReady(placementId);
        if(!isTokenReady){
            log(" vungle token is not ready:"+placementId);
            return null;
        }
        String token = Vungle.getAvailableBidTokens(UserAppHelper.curApp().getApplicationContext(),placementId,0);
        setBiddingServerId("7");
        return new BidModels.BidRequest().setAppId(ids[0]).setPlacementId(placementId).setPlatId(PriceFormatUtil.formatNumber(7)).setAdzTag(PriceFormatUtil.formatNumber(adPlatConfig.platId)).setInstl(0)
                .setToken(token).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    /**
     * 竞价广告返回竞价结果
     * @param isWinBidding  是否竞价成功
     * @param bidPrice      竞价成功的价格
     * @param adPlat         竞价成功的网盟 Id
     * @param otherBidPrice         价格信息
     */
    @Override
    public void receiveBidResult(boolean isWinBidding, double bidPrice, String adPlat, Map<String, Object> otherBidPrice) {
        super.receiveBidResult(isWinBidding, bidPrice, adPlat, otherBidPrice);
        //通知竞价结果
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBidding,resultBidder.getNurl(),resultBidder.getLurl(),bidPrice,adPlat);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
    private void showBanner() {
        BannerAdConfig adConfig = new BannerAdConfig();
        adConfig.setAdSize(AdConfig.AdSize.BANNER);
        vungleBanner = Banners.getBanner(placementId, adMarkup,adConfig, new PlayAdCallback() {

            @Override
            public void creativeId(String s) {

            }

            @Override
            public void onAdStart(String s) {
                log("onAdStart");

            }

            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {

            }

            @Override
            public void onAdEnd(String s) {

            }

            @Override
            public void onAdClick(String s) {
                log("onAdClick");
                notifyClickAd();
            }

            @Override
            public void onAdRewarded(String s) {

            }

            @Override
            public void onAdLeftApplication(String s) {

            }
            @Override
            public void onError(String p0, VungleException p1) {
                log("onError "+p1.getLocalizedMessage());
            }

            @Override
            public void onAdViewed(String s) {
                log("onAdViewed");
                notifyRequestAdSuccess();
                notifyShowAd();
            }
        });

        // Layout runs only when a banner was created. The banner is 56dp tall, centered, and added
        // only if rootView exists.
        if (vungleBanner != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px( UserApp.curApp(),56) );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            vungleBanner.setLayoutParams(layoutParams);
            log(" rootView 11"+rootView)   ;
            if (rootView != null) {
                rootView.addView(vungleBanner);
            }
            // Drops the stored token for this placement once a banner has been built from it.
            VungleSdkManager.getInstance().removeToken(placementId);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if(ctx!=null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        // Clears any banner left from an earlier request before a new one is
                        // placed.
                        rootView.removeAllViews();
                    }

                    // Fails the request when the SDK says this placement and markup cannot play a
                    // banner.
                    boolean isCanShow  = Banners.canPlayAd(placementId, adMarkup,AdConfig.AdSize.BANNER);
                    if (isCanShow) {
                        log(" onAdLoad ");
                        showBanner();
                    } else {
                        log(" onAdFail ") ;
                        notifyRequestAdFail(" onAdFail ");
                    }
                }
            });
            // Returns true as soon as the check is posted; the outcome arrives later through
            // notify calls.
            return true;
        }
        return false;
    }
    @Override
    public void onBidResult(BidModels.BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        adMarkup = bidResult.getPayLoad();
        // Stores the result for the later win or loss notice, keeps the markup for rendering, and
        // passes the price to the auction.
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(ctx!=null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(" rootView:"+rootView);
                    if (rootView != null) {
                        // Detaches the banner from rootView before destroying it, then clears the
                        // field.
                        rootView.removeView(vungleBanner);
                    }
                    if (vungleBanner != null) {
                        vungleBanner.destroyAd();
                        vungleBanner  = null;
                    }
                }
            });
        }

    }
}
