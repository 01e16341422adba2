/*
 * Bids for a Vungle rewarded video, then treats the ad as loaded only if the SDK can already play
 * the won markup. preLoadBid reads the app and placement ids, starts SDK init or waits for a ready
 * token when needed, and builds a BidRequest with the SDK's bid token; onBidResult keeps the
 * returned payload as adMarkup. startRequestAd fetches nothing: it checks canPlayAd for
 * placementId and adMarkup and reports success or failure at once. receiveBidResult reports the
 * win or loss with the stored bid's URLs, and startShowAd plays the ad on the UI thread, passing
 * on only callbacks for this placement.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import BidModels.BidRequest;
import BidModels.BidResult;
import com.common.common.UserAppHelper;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

import java.util.Map;

/**
 * @ClassName: com.jh.adapters.VungleS2SVideoAdapter
 * @Description: vungle 视频s2s
 */
public class VungleS2SVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_S2S_ID = 790;
    /**
     * Set by preLoadBid and compared against the placement id in play callbacks; it stays null
     * until preLoadBid has read the ids.
     */
    private String placementId = null;
    /**
     * Kept from onBidResult for its win and loss URLs; while null, receiveBidResult sends no
     * display-winner notice.
     */
    private BidResult resultBidder;
    private String adMarkup;

    public VungleS2SVideoAdapter(Context ctx, VideoConfig adsConfig, AdPlatConfig adzConfig,
            AdPlatListener li) {
        super(ctx, adsConfig, adzConfig, li);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle S2S Video ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // Asks the SDK about this placement together with the stored markup, not about the
        // placement alone.
        boolean isReady = Vungle.canPlayAd(placementId, adMarkup);
        log(" isLoad:" + isReady);
        return isReady;
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        adMarkup = bidResult.getPayLoad();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is read as "appId,placementId"; fewer than two parts means no bid.
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 2) {
            return null;
        }
        // placementId is stored before the init and token checks, so it is set even when this
        // round returns no bid.
        placementId = result[1];
        if (!VungleSdkManager.getInstance().isInit()) {
            // Init is started with the app id and this round gets no bid; a later call can bid
            // once the manager reports init.
            VungleSdkManager.getInstance().initSDK(ctx, result[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // No bid is made until the manager reports a token ready for this placement.
        if (!VungleSdkManager.getInstance().isTokenReady(placementId)) {
            log(" vungle token is not ready:" + placementId);
            return null;
        }

        String bidtoken = Vungle.getAvailableBidTokens(UserAppHelper.curApp()
                .getApplicationContext(), placementId, 0);
        // The bidding server id matches the plat id sent in the request.
        setBiddingServerId("7");
        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(result[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatUtil.intToString(7))
                .setAdzTag(PriceFormatUtil.intToString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(bidtoken)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String adDspId,
            Map<String, Object> extra) {
        super.receiveBidResult(isWin, losePrice, adDspId, extra);
        // No bid result was stored, so there are no URLs to report.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(),
                losePrice, adDspId);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut ");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        AdConfig adConfig = new AdConfig();
        adConfig.setMuted(true);

        // 判断广告是否加载完成
        boolean isLoad = Vungle.canPlayAd(placementId, adMarkup);
        // No load is made: the stored markup either plays already or the request fails; the
        // outcome is reported at once and true is returned either way.
        if (isLoad) {
            log(" onAdLoad ");
            notifyRequestAdSuccess();
        } else {
            log(" onAdFail ");
            notifyRequestAdFail(" onAdFail ");
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again on the UI thread; if the ad can no longer play, nothing is
                    // shown and no callback follows.
                    if (Vungle.canPlayAd(placementId, adMarkup)) {
                        // Removed before playAd, so the placement's token entry is gone even if
                        // playback then errors.
                        VungleSdkManager.getInstance().removeToken(placementId);
                        AdConfig adConfig = new AdConfig();
                        adConfig.setMuted(true);
                        Vungle.playAd(placementId, adMarkup, adConfig, new PlayAdCallback() {
                            @Override
                            public void creativeId(String creativeId) {

                            }

                            @Override
                            public void onAdStart(String placementReferenceId) {
                                // Callbacks for other placements are ignored here and in onAdEnd,
                                // onAdRewarded and onError; click, left-application and viewed
                                // events are not filtered.
                                if (placementId.equals(placementReferenceId)) {
                                    log("onAdStart 开始播放广告");
                                    notifyVideoStarted();
                                }
                            }

                            @Override
                            public void onAdEnd(String placementReferenceId) {
                                if (placementId.equals(placementReferenceId)) {
                                    log("onAdEnd 关闭广告:" + placementReferenceId);
                                    // 广告关闭
                                    notifyCloseVideoAd();
                                }
                            }

                            // This overload only logs; the close is reported by the
                            // single-argument onAdEnd.
                            @Override
                            public void onAdEnd(String placementReferenceId, boolean completed,
                                    boolean isCTAClicked) {
                                log("onAdEnd:" + placementReferenceId + " wasSuccessfulView:"
                                        + completed+ " wasCallToActionClicked:" + isCTAClicked);
                            }

                            @Override
                            public void onAdClick(String placementReferenceId) {
                                log("onAdClick:" + placementReferenceId);
                                notifyClickAd();
                            }

                            @Override
                            public void onAdRewarded(String placementReferenceId) {
                                if (placementId.equals(placementReferenceId)) {
                                    log("onAdRewarded 播放完成:" + placementReferenceId);
                                    // A reward is reported as completed first, then rewarded.
                                    notifyVideoCompleted();
                                    notifyVideoRewarded("");
                                }
                            }

                            @Override
                            public void onAdLeftApplication(String placementReferenceId) {
                                log("onAdLeftApplication:" + placementReferenceId);
                            }

                            @Override
                            public void onError(String placementReferenceId,
                                    VungleException exception) {
                                if (placementId.equals(placementReferenceId)) {
                                    log("onError 播放失败：" + exception.getLocalizedMessage());
                                    // A playback error for this placement is reported as a close,
                                    // not a failure.
                                    notifyCloseVideoAd();
                                }
                            }

                            @Override
                            public void onAdViewed(String placementReferenceId) {
                                log("onAdViewed:" + placementReferenceId);
                            }
                        });
                    }
                }
            });
        }
    }
}
