/*
 * Runs a Vungle interstitial through server-to-server bidding. preLoadBid builds the bid request
 * from the SDK's bid token, and onBidResult stores the winning payload as adMarkup.
 * receiveBidResult passes the win or loss to the notice URLs. No network load happens in
 * startRequestAd; it only checks whether the SDK can play placementId with that markup.
 * startShowAd plays the ad and maps its callbacks to the notify* calls, so the order is
 * preLoadBid, then onBidResult, then startRequestAd, then startShowAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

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
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;

import java.util.Map;

public class VungleS2SInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_S2S_ID = 790;

    /**
     * The ad payload from the bid result; it must be present before playback can be checked or
     * started.
     */
    private String adMarkup;
    /**
     * 竞价结果
     */
    private BidResult resultBidder;

    /**
     * Set by preLoadBid, and it stays null until a preload has parsed the ids.
     */
    private String placementId = null;
    public VungleS2SInterstitialAdapter(Context context, InterstitialConfig adPlatConfig, AdPlatConfig AdzConfig2, InterstitialListener adPlatConfigAdBattleListener) {
        super(context, adPlatConfig, AdzConfig2, adPlatConfigAdBattleListener);

    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // A bid result is required here; its payload becomes the markup used for every later
        // canPlayAd and playAd call.
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }


    @Override
    public void receiveBidResult(boolean isWinBid, double localPrice, String winPrice, Map<String, Object> extra) {
        super.receiveBidResult(isWinBid, localPrice, winPrice, extra);
        // Without a stored bid result there are no notice URLs to report to.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(), localPrice, winPrice);
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String allId = adPlatConfig.adIdVals;
        String[] strArray = allId.split(",");
        // Expects "appId,placementId"; fewer parts means no bid request is made.
        if (strArray.length < 2) {
            return null;
        }
        placementId = strArray[1];
        // The first call only starts SDK init and returns null. A later preload can bid once init
        // is done.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, strArray[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // Bidding waits until the manager has a token ready for this placement.
        if(!VungleSdkManager.getInstance().isTokenReady(placementId)){
            log(" vungle token is not ready:"+ placementId);
            return null;
        }
        String token = Vungle.getAvailableBidTokens(UserAppHelper.curApp().getApplicationContext(),placementId,0);
        // The server id "7" is the same value sent as the request's platId. The request is flagged
        // as an interstitial with setInstl(1).
        setBiddingServerId("7");
        return new BidRequest()
                .setAppId(strArray[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatUtil.valueToString(7))
                .setAdzTag(PriceFormatUtil.valueToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public boolean isLoaded() {
        boolean load = Vungle.canPlayAd(placementId,adMarkup);
        log(" isLoad:" + load);
        return load;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Vungle S2S Interstitial " + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adMarkup："+adMarkup+" placementId:"+placementId);

        // The bid was already won, so the request succeeds only if the SDK can play the stored
        // markup. The method returns true either way.
        if(Vungle.canPlayAd(placementId,adMarkup)){
            notifyRequestAdSuccess();
        }else {
            notifyRequestAdFail("no ad");
        }

        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Playability is checked again on the UI thread. The placement's token is then
                // removed, so the next preload waits for a fresh one.
                if (Vungle.canPlayAd(placementId,adMarkup)) {
                    VungleSdkManager.getInstance().removeToken(placementId);
                    AdConfig adConfig = new AdConfig();
                    // The interstitial always starts muted.
                    adConfig.setMuted(true);
                    Vungle.playAd(placementId,adMarkup, adConfig, new PlayAdCallback() {
                        @Override
                        public void onAdEnd(String s, boolean b, boolean b1) {
                            log("onAdEnd:"+s+" wasSuccessfulView:"+b+" wasCallToActionClicked:"+b1);
                        }

                        @Override
                        public void onAdEnd(String s) {
                            log("onAdEnd 关闭广告:"+s);
                            notifyCloseAd();

                        }

                        @Override
                        public void onAdStart(String s) {
                            log("onAdStart 展示广告:"+s);
                            notifyShowAd();
                        }

                        @Override
                        public void onAdRewarded(String s) {
                            log("onAdRewarded:"+s);

                        }

                        @Override
                        public void onAdClick(String s) {
                            log("onAdClick 点击广告:"+s);

                            notifyClickAd();
                        }

                        @Override
                        public void onAdViewed(String placementReferenceId) {
                            log("onAdViewed:"+placementReferenceId);

                        }

                        @Override
                        public void onAdLeftApplication(String s) {
                            log("onAdLeftApplication:"+s);

                        }

                        @Override
                        public void creativeId(String id) {

                        }

                        @Override
                        public void onError(String id, VungleException cause) {
                            log("onError:"+id);

                            // The error is reported with code 0 and the placement id as its
                            // message, followed by a close so the flow ends.
                            notifyShowAdError(0, id);
                            notifyCloseAd();
                        }
                    });
                }
            }
        });
    }
}
