/*
 * Shows Vungle ads in the hot splash slot through server-to-server bidding. preLoadBid builds a
 * bid request that carries a Vungle bid token. onBidResult keeps the returned payload as adMarkup
 * and reports the price, and receiveBidResult forwards the win or loss URLs. startRequestAd and
 * isLoaded load nothing themselves; they only ask Vungle whether placementId with adMarkup can be
 * played. placementId and adMarkup are set by preLoadBid and onBidResult, so both must run before
 * a request or a show can succeed.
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

import java.util.Map;

import BidModels.BidRequest;
import BidModels.BidResult;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;
import AdListeners.AdCoreListener;

public class VungleS2SHotSplashAdapter extends BaseSplashAdapter {
    //vungle 配置在平台的ID
    public final static int ADPLAT_S2S_ID = 790;
    private static final String TAG = "------Vungle S2S HotSplashAdapter";
    /**
     * Taken from the second config part in preLoadBid; it is null before that.
     */
    private String placementId = null;
    /**
     * Kept so that receiveBidResult can send the bid's win and loss URLs.
     */
    private BidResult resultBidder;
    /**
     * The bid payload from onBidResult, passed with placementId to every canPlayAd and playAd
     * call.
     */
    private String adMarkup;

    public VungleS2SHotSplashAdapter(ViewGroup adsContainer, Context context, SplashConfig config, AdPlatConfig adzConfig, AdCoreListener adListener) {
        super(adsContainer, context, config, adzConfig, adListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Readiness depends on both placementId and the bid markup, so it reads as not loaded
        // until a bid result has arrived.
        boolean isLoad = Vungle.canPlayAd(placementId, adMarkup);
        log(" isLoad:" + isLoad);
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinner, double price, String winnerPlatformId, Map<String, Object> mapPrice) {
        super.receiveBidResult(isWinner, price, winnerPlatformId, mapPrice);
        // Without a bid result there are no URLs to notify, so only the base class is told the
        // outcome.
        if (resultBidder == null) {
            return;
        }
        // 反馈竞价结果
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), price, winnerPlatformId);
    }

    @Override
    public void requestTimeOut() {
        // A timeout is only logged; no load of its own is in flight here.
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:" + placementId);
        // Success is decided at once from the payload already held. The method returns true either
        // way because the outcome has already been reported.
        boolean isLoad = Vungle.canPlayAd(placementId, adMarkup);
        if (isLoad) {
            notifyRequestAdSuccess();
        } else {
            notifyRequestAdFail("no ad");
        }
        return true;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals is read as "appId,placementId"; fewer than two parts means no bid request this
        // round.
        String[] spaceIds = adPlatConfig.adIdVals.split(",");
        if (spaceIds.length < 2) {
            return null;
        }
        placementId = spaceIds[1];
        // If the SDK is not initialised, init is started and this round sends no bid; a later
        // preLoadBid can bid once init completes.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, spaceIds[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // A bid is sent only when VungleSdkManager reports a token ready for this placement.
        if (!VungleSdkManager.getInstance().isTokenReady(placementId)) {
            log(" vungle token is not ready:" + placementId);
            return null;
        }

        Context context = UserAppHelper.curApp().getApplicationContext();
        // The token is fetched with the application context rather than ctx.
        String bidToken = Vungle.getAvailableBidTokens(context, placementId, 0);
        // The same 7 goes out as the bidding server id and, formatted, as the platform id, while
        // the config's platId is sent as the adz tag.
        setBiddingServerId("7");
        return new BidRequest().setAppId(spaceIds[0]).setPlacementId(placementId)
                .setPlatId(PriceFormatUtil.format(7))
                .setAdzTag(PriceFormatUtil.format(adPlatConfig.platId)).setInstl(1)
                .setToken(bidToken).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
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
                // Playability is checked again on the UI thread just before playing, and the
                // placement's token entry is removed from VungleSdkManager before play starts.
                if (Vungle.canPlayAd(placementId, adMarkup)) {
                    VungleSdkManager.getInstance().removeToken(placementId);
                    AdConfig adConfig = new AdConfig();
                    // Splash ads are always played muted.
                    adConfig.setMuted(true);
                    Vungle.playAd(placementId, adMarkup, adConfig, new PlayAdCallback() {
                        @Override
                        public void onAdStart(String placementId) {
                            log("onAdStart 展示广告:" + placementId);
                            // onAdStart is what is reported as the show event.
                            notifyShowAd();
                        }

                        @Override
                        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                            log("onAdEnd:" + placementId + " wasSuccessfulView:" + completed + " wasCallToActionClicked:" + isCTAClicked);
                        }

                        @Override
                        public void onAdEnd(String placementId) {
                            log("onAdEnd 关闭广告:" + placementId);
                            // Only this single-argument onAdEnd reports the close; the
                            // three-argument variant just logs.
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClick(String placementId) {
                            log("onAdClick 点击广告:" + placementId);
                            notifyClickAd();
                        }

                        @Override
                        public void onAdRewarded(String placementId) {
                            log("onAdRewarded:" + placementId);
                        }

                        @Override
                        public void onAdLeftApplication(String placementId) {
                            log("onAdLeftApplication:" + placementId);
                        }
                        @Override
                        public void creativeId(String creativeId) {

                        }
                        @Override
                        public void onAdViewed(String placementId) {
                            log("onAdViewed:" + placementId);
                        }
                        @Override
                        public void onError(String placementId, VungleException exception) {
                            log("onError:" + placementId);
                            // A play error is reported as a show error with code 0 and the
                            // placement id, then also as a close, so listeners see the ad end
                            // after an error.
                            notifyShowAdError(0, placementId);
                            notifyCloseAd();
                        }
                    });
                }

            }
        });
    }

}
