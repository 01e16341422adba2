/*
 * Shows a Mintegral bid interstitial video through the video adapter base, using server-to-server
 * bidding. preLoadBid reads the app and unit ids, makes sure the SDK is initialised and builds a
 * bid request that carries the buyer token. onBidResult keeps the payload and reports the price,
 * and receiveBidResult passes the win or loss on with the stored notice URLs. startRequestAd then
 * creates the handler on the UI thread and loads from the payload, and startShowAd plays it.
 * canReportVideoComplete decides whether closing the ad counts as completion and reward.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class MintegralInterstitialVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_S2S_ID = 240;// 常量

    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;
    private String mUnitid;
    private String mAppid;
    private String mPayload;
    private BidModels.BidResult resultBidder;
    /**
     * Set true only by onAdShow; it is cleared when a show starts and when a show fails, so only a
     * close after a real show grants the reward.
     */
    private volatile boolean canReportVideoComplete = false;


    public MintegralInterstitialVideoAdapter(Context context, VideoConfig adsConfig,
                                             AdPlatConfig adzConfig2, AdListeners.AdPlatListener listener) {
        super(context, adsConfig, adzConfig2, listener);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes only from the handler's bid state, so isLoaded is false before
        // startRequestAd has run and after the cache is cleared.
        if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
            return true;
        }
        return false;
    }

    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // The SDK can report success without a ready bid; that case is reported as a failure
            // so the caller never tries to show an ad that is not ready.
            if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }

        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errMsg) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errMsg) {

            log("id: " + mBridgeIds + " onShowFail 展示失败" + errMsg);
            // A show failure clears the reward flag and reports the error, then still sends a
            // close so listeners see the show sequence end.
            canReportVideoComplete = false;
            notifyShowAdError(0, errMsg);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {

            log("id: " + mBridgeIds + " onAdShow 展示广告");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            // Any close after onAdShow counts as completed and rewarded, whether or not the video
            // played to the end; onVideoComplete itself reports nothing.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :"+ mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete" + mBridgeIds);
        }
    };


    @Override
    public void onBidResult(BidModels.BidResult resultBidder) {
        log(" onBidResult");
        // Keeps the whole bid result for its win and loss notice URLs, and keeps the payload that
        // startRequestAd later loads from.
        this.resultBidder = resultBidder;
        this.mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void receiveBidResult(boolean success, double price, String bidId, Map<String, Object> extOption) {
        super.receiveBidResult(success, price, bidId, extOption);
        // Without a stored bid result there are no notice URLs, so only the base class handles the
        // outcome.
        if (this.resultBidder == null) {
            return;
        }
        notifyDisplayWinner(success, this.resultBidder.getNurl(), this.resultBidder.getLurl(), price, bidId);
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals needs at least three comma-separated parts, with the app id at index 0 and the
        // unit id at index 2; index 1 is not read. For example "a,b,c" gives app id "a" and unit
        // "c".
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 3) {
            return null;
        }
        mAppid = adid[0];
        mUnitid = adid[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // If the SDK is not initialised, init starts with the full adIdVals string and no bid
        // request is made this round.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        // The same value 15 is used as the bidding server id and as the request's plat id, and the
        // adzone code and type come from the placement configuration.
        setBiddingServerId("15");
        return new BidModels.BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatUtil.intToString(15))
                .setAdzTag(PriceFormatUtil.intToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public boolean startRequestAd() {


        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built on every request. Loading starts only when onBidResult
                // has stored a payload; otherwise this call loads nothing and triggers no
                // callback.
                mbBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(ctx, "", mUnitid);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                if (!TextUtils.isEmpty(mPayload) && mbBidInterstitialVideoHandler != null) {
                    mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                }
            }
        });
        // Returns true before the UI-thread runnable has created the handler or started the load.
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
                // The flag is reset before each show, so only this show's onAdShow can enable the
                // reward.
                canReportVideoComplete = false;
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the adapter through the base class's finish().
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Dropping the handler makes isLoaded return false until the next startRequestAd builds a
        // new one.
        if (interstitialListener != null) {
            interstitialListener = null;
        }
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Inters To Video ";
        AdTestUtil.LogDByDebug(tag + msg);
    }
}
