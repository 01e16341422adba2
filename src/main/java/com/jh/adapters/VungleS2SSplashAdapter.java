/*
 * Takes part in server-side bidding for a Vungle splash ad and shows the ad that won. preLoadBid
 * reads "appId,placementId", fetches a Vungle bid token and builds the BidRequest. onBidResult
 * keeps the result, stores its payload as the ad markup and reports the price; receiveBidResult
 * then reports win or loss with the result's notice URLs. startRequestAd makes no network call: it
 * asks Vungle whether the stored placement and markup can play, and if so reports success and
 * shows at once, so placementId and adMarkup must be set in that order.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.common.common.UserAppHelper;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import BidModels.BidRequest;
import BidModels.BidResult;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;
import AdListeners.SplashListener;

import java.util.Map;

public class VungleS2SSplashAdapter extends BiddingAdAdapter{
    public static final int ADPLAT_S2S_ID = 790;
    private static final String TAG = "------Vungle S2S SplashAdapter";

    private String placementId = null;
    /**
     * Payload from the bid result, passed with placementId to every canPlayAd and playAd call.
     */
    private String adMarkup;
    private BidResult resultBidder;

    public VungleS2SSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig adsConfig, AdPlatConfig adzConfig2, SplashListener splashListener){
        super(viewGroup, context, adsConfig, adzConfig2, splashListener);
    }


    private void log(String msg){
        AdTestUtil.LogDByDebug(adPlatConfig.platId+TAG+"-"+msg);
    }
    @Override
    public boolean isLoaded() {
        boolean isLoaded = Vungle.canPlayAd(placementId, adMarkup);
        log(" isLoad:"+isLoaded);
        return isLoaded;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);

        // Fewer than two parts returns null and builds no bid request; "app1,place1" gives appId
        // app1 and placementId place1.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        String appId = ids[0];
        placementId = ids[1];
        String token = Vungle.getAvailableBidTokens(UserAppHelper.curApp().getApplicationContext(), placementId,
                0);

        // The bidding server id and the request's platId both use the literal 7, while adzTag
        // carries the configured platform id.
        setBiddingServerId("7");

        //预备竞价请求
        String platId = PriceFormatUtil.format(7);
        String platIdTag = PriceFormatUtil.format(adPlatConfig.platId);

        BidRequest mBidRequest = new BidRequest().setAppId(appId).setPlacementId(placementId).setPlatId(platId).setAdzTag(platIdTag)
                .setInstl(1).setToken(token).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

        return mBidRequest;
    }

    @Override
    public void onBidResult(BidResult mBidResult) {
        log(" onBidResult");
        resultBidder = mBidResult;
        // The markup from the bid is what later decides whether Vungle can play the ad and what
        // gets played.
        adMarkup = mBidResult.getPayLoad();
        notifyBidPrice(mBidResult.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWin, double cpm, String loss, Map<String, Object> ext) {
        // Base handling runs first. Without a stored bid result there are no notice URLs, so
        // nothing more is sent.
        super.receiveBidResult(isWin, cpm, loss, ext);
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), cpm, loss);
    }

    @Override
    public void requestTimeOut() {
        // Only logs; the bid state stays in place.
        log(" requestTimeOut");
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; placementId, markup and the bid result are kept.
        log(" onFinishClearCache");
    }

    public void showAd(){
        log(" startShowAd");
        if(ctx==null||((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Playability is checked again on the UI thread. The placement's token is removed
                // from VungleSdkManager before play starts, and the ad plays muted.
                if (Vungle.canPlayAd(placementId, adMarkup)) {
                    VungleSdkManager.getInstance().removeToken(placementId);
                    AdConfig adConfig = new AdConfig();
                    adConfig.setMuted(true);
                    Vungle.playAd(placementId, adMarkup, adConfig, new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) {

                        }

                        @Override
                        public void onAdStart(String s) {
                            log( "onAdStart 展示广告:"+s);
                            notifyShowAd();
                        }

                        // The three-argument onAdEnd is left empty; the close comes from the
                        // one-argument onAdEnd.
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) {

                        }

                        @Override
                        public void onAdEnd(String s) {
                            log( "onAdEnd 关闭广告:"+s);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClick(String s) {
                            log( "onAdClick 点击广告:"+s);
                            notifyClickAd();
                        }

                        @Override
                        public void onAdRewarded(String s) {
                            log( "onAdRewarded:"+s);
                        }

                        @Override
                        public void onAdLeftApplication(String s) {
                            log( "onAdLeftApplication:"+s);
                        }

                        @Override
                        public void onError(String s, VungleException e) {
                            log( "onError:"+s);
                            // Errors report code 0 with the callback string, then a close, so
                            // listeners see both a show error and a close.
                            notifyShowAdError(0, s);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdViewed(String s) {
                            log( "onAdViewed:"+s);
                        }

                    });
                }
            }
        });

    }

    /**
     * Relies on preLoadBid and onBidResult having run. If the stored placement and markup are
     * playable, success is notified and the ad is shown at once; otherwise the request fails with
     * "no ad".
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:"+placementId);

        boolean isCached = Vungle.canPlayAd(placementId, adMarkup);
        if (isCached) {
            notifyRequestAdSuccess();
            showAd();
            return true;
        }else{
            notifyRequestAdFail("no ad");
        }

        // Returns true in both branches; failure is signalled only through notifyRequestAdFail.
        return true;
    }


}
