/*
 * Runs a server-to-server bid for an interstitial, then loads and shows the winning ad through the
 * MBridge bid handler. preLoadBid reads the app and unit ids from the comma-separated config and
 * builds a BidRequest carrying the SDK buyer token. onBidResult keeps the bid result and its
 * payload and reports the price. startRequestAd then creates the handler on the UI thread and
 * loads it from that payload, and startShowAd plays it once the bid is ready. videoListener turns
 * handler callbacks into the base class notify calls, and receiveBidResult passes the win or loss
 * URLs of the stored bid on to notifyDisplayWinner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.common.common.utils.PriceFormatUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class MintegralS2SInterstitialAdapter extends BaseInterstitialAdapter {

    private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;
    private String mAppid;
    private String mUnitid;

    public static final int ADPLAT_S2S_ID = 789;//平台id

    /**
     * Bid payload taken from onBidResult; startRequestAd loads the handler from it only when it is
     * non-empty.
     */
    private String mPayload;

    /**
     * Kept for its win and loss URLs; while it is null, receiveBidResult reports nothing past the
     * super call.
     */
    private BidModels.BidResult resultBidder;

    public MintegralS2SInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, AdPlatConfig utils, AdListeners.InterstitialListener adsListener) {
        super(context, interstitialConfig, utils, adsListener);
    }

    private void log(String msg){
        AdTestUtil.LogDByDebug(adPlatConfig.platId+"------Mintegral S2S Inters "+msg);
    }

    @Override
    public boolean isLoaded() {
        // False until startRequestAd has created the handler, and again after onFinishClearCache
        // clears it.
        return mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady();
    }


    @Override
    public void onBidResult(BidModels.BidResult bidResult) {
        log(" onBidResult");

        this.resultBidder = bidResult;
        mPayload = resultBidder.getPayLoad();

        // The price goes to the base class right away, before any ad is loaded, because the bid is
        // priced from the server response alone.
        notifyBidPrice(resultBidder.getPrice());


        log(" onBidResult mPayload "+mPayload);
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }

        // With the handler null, isLoaded returns false and startShowAd does nothing until a new
        // request creates one.
        if(mbBidNewInterstitialHandler != null){
            mbBidNewInterstitialHandler = null;
        }
    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功"+mBridgeIds);
            // A load-success callback still counts as a failure unless the handler reports its bid
            // ready, as the failure message says.
            if(mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()){
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }

        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String message) {
            log("id: "+mBridgeIds+"onResourceLoadFail 请求失败 errorCode :" + message);
            notifyRequestAdFail(message);
        }


        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" onAdShow 展示广告");
            notifyShowAd();  // 显示广告回调
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String message) {
            log("id: "+mBridgeIds + " onShowFail 展示失败" + message);
            // Error code 0 is passed because the SDK gives only a message; the close notification
            // that follows ends the show flow for the caller.
            notifyShowAdError(0,message);
            notifyCloseAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 "+ mBridgeIds);

            notifyCloseAd();  // 关闭广告回调

        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成"+mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow=="+mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:"+mBridgeIds);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告"+mBridgeIds);
            notifyClickAd();//点击广告回调
        }
        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo reward) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :"+mBridgeIds);
        }
    };

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        String appIdAndInsertIdStr = adPlatConfig.adIdVals;
        // Needs at least three entries: index 0 is the app id and index 2 the unit id, and index 1
        // is not read here. "a,b,c" gives app a and unit c, while "a,b," splits to length 2
        // because trailing empty strings are dropped, so it returns null.
        String[] strAppIdAndInsertId = appIdAndInsertIdStr.split(",");
        if (strAppIdAndInsertId.length < 3) {
            return null;
        }

        mAppid = strAppIdAndInsertId[0];
        mUnitid = strAppIdAndInsertId[2];

        if(TextUtils.isEmpty(mUnitid)){
            return null;
        }

        // ctx is cast to Activity, and a finishing activity gets no bid request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not initialized yet, initialization starts and this round returns no
        // request; a later preLoadBid can build one once init is done.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals,null);
            return null;
        }

        // The buyer uid from the SDK is sent as the bid token, which is what lets the returned
        // payload be loaded by this device's handler.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+buyerid);
        setBiddingServerId("15");
        return new BidModels.BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatUtil.formatId(15))
                .setAdzTag(PriceFormatUtil.formatId(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double price, String errorCode, Map<String,Object> extraInfo) {
        // The base class records the outcome first; the display notice needs the URLs from the
        // stored bid.
        super.receiveBidResult(isWinBid,price,errorCode,extraInfo);
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWinBid,resultBidder.getNurl(),resultBidder.getLurl(),price,errorCode);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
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

                // This runs later on the UI thread, so startRequestAd has already returned true;
                // whether the load worked arrives through videoListener.
                mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx,"",mUnitid);// 创建实例
                mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);// 设置监听
                // With an empty payload no load is started, so this request gets no load callback
                // from the handler.
                if(!TextUtils.isEmpty(mPayload) && mbBidNewInterstitialHandler != null) {
                    mbBidNewInterstitialHandler.loadFromBid(mPayload);  // 视频素材加载
                }


            }
        });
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
                // Shows only when the bid is ready; otherwise nothing is shown and no callback
                // fires.
                if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {

                    mbBidNewInterstitialHandler.showFromBid(); // 视频播放
                }
            }
        });
    }
}
