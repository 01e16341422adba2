/*
 * Bids for an interstitial that plays VAST video markup returned by a bid. preLoadBid turns the
 * comma-separated app and placement ids into a BidRequest. onBidResult sets the request timeout,
 * keeps the markup in vastXml and reports the price. startRequestAd then builds a VastRewardVideo
 * from that markup and loads it, retrying while the player allows, so onBidResult must run before
 * it; the player it creates is what isLoaded, startShowAd and onFinishClearCache act on.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import BidModels.BidRequest;
import BidModels.BidResult;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;
import app.ad.video.VastLoadListener;
import app.ad.video.VastRewardVideo;
import app.ad.video.VastVideoEventListener;

public class AlgoriXS2SInterVideoAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_S2S_ID = 225;
    private static final String TAG = "------AlgoriX S2S Inter Video ";
    /**
     * Markup from the last bid result, with escaped quotes undone; it is read only when
     * startRequestAd builds the player.
     */
    private String vastXml;

    /**
     * Null until startRequestAd runs, so isLoaded is false and startShowAd does nothing before the
     * first request.
     */
    private VastRewardVideo mVastRewardVideo;

    public AlgoriXS2SInterVideoAdapter(Context context, InterstitialConfig adsConfig, AdPlatConfig adzConfig,
            InterstitialListener listener) {
        super(context, adsConfig, adzConfig, listener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mVastRewardVideo!=null && mVastRewardVideo.isLoaded();
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log("onBidResult ");
        // 竞价
        String requestTime = BaseActivityHelper.getOnlineConfigParams("algorix_request_time");
        int requestSecond = 30;
        if (!TextUtils.isEmpty(requestTime)) {
            try {
                requestSecond = Integer.parseInt(requestTime);
            } catch (Exception ignored) {

            }
        }
        // The online config value is in seconds, floored at 10 and turned into milliseconds: a
        // missing or unparseable value gives 30000, "5" gives 10000 and "45" gives 45000.
        setReqOutTime(Math.max(10, requestSecond) * 1000);

        vastXml = bidResult.getAdm();
        // Each backslash-quote pair becomes a plain quote, so <Ad id=\"a\"> in the bid markup
        // reaches the player as <Ad id="a">.
        vastXml = vastXml.replace("\\\"", "\"");
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.release();
        }
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        // adIdVals is read as "appId,placementId"; fewer than two parts means no bid this round,
        // and parts after the second are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        String appId = ids[0];
        String placementId = ids[1];

        setBiddingServerId("39");

        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(appId).setPlacementId(placementId)
                .setPlatId(PriceFormatUtil.intToString(39))
                .setAdzTag(PriceFormatUtil.intToString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType).setzKey(adzConfig.adzCode)
                .setVideoType(1);
        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A fresh player is built on each request from the markup of the latest bid.
        mVastRewardVideo = new VastRewardVideo(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        // Only click, close, display and show-error reach the base class; the reward and
        // completion callbacks are left empty for this interstitial.
        mVastRewardVideo.setListener(new VastVideoEventListener() {

            /**
             * 点击广告
             **/
            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            /**
             * 关闭视频
             **/
            @Override
            public void onClose() {
                log(" onClose");
                notifyCloseAd();
            }

            /**
             * 奖励发放 不适用
             **/
            @Override
            public void onReward() {

            }

            /**
             * 结束播放 不适用
             **/
            @Override
            public void onComplete() {

            }

            /**
             * 展示成功
             **/
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyShowAd();
            }

            /**
             * 展示失败
             **/
            @Override
            public void onShowError() {
                log("onShowError ");
                notifyShowAdError(0, "error");
            }

        });
        mVastRewardVideo.load(new VastLoadListener() {
            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFail() {
                // On a load failure the same listener is passed back to load while the player says
                // a retry is allowed; only when it refuses does the request fail, with an empty
                // message.
                if (mVastRewardVideo.canRetry()) {
                    log("retry ");
                    mVastRewardVideo.load(this);
                } else {
                    log("onAdFail ");
                    notifyRequestAdFail("");
                }
            }
        });

        // Returns true at once; success or failure arrives later through the load listener.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.show();
        }
    }

}
