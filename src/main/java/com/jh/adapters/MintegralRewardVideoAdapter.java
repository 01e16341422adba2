/*
 * Runs a Mintegral reward video through server-side bidding. preLoadBid reads the app and unit ids
 * and builds a bid request that carries the buyer token; onBidResult keeps the returned payload
 * and reports the price; receiveBidResult passes the win or loss on with the bid's own notice
 * URLs. startRequestAd then loads the video from that payload and startShowAd plays it. The calls
 * need this order, because mUnitid and mPayload are set only by the earlier steps.
 * rewardVideoListener turns the SDK's load, show, completion and click events into the base
 * adapter's notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.ads.utils.AdTestUtil;
import com.common.common.utils.PriceFormatUtil;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class MintegralRewardVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_S2S_ID = 789;

    private String mAppid; //主账号
    private String mUnitid; // 代码位id
    /**
     * Payload from the bid result; loading from a bid needs it to be non-empty.
     */
    private String mPayload; // 竞价返回的 payload

    private MBBidRewardVideoHandler mMTGRewardVideoHandler;
    private BidModels.BidResult resultBidder;


    public MintegralRewardVideoAdapter(Context context, VideoConfig adsConfig,
                                       AdPlatConfig adzConfig, AdListeners.AdPlatListener listener) {
        super(context, adsConfig, adzConfig, listener);
    }

    private void log(String msg){
        String platId = adPlatConfig.platId + "------Mintegral S2S Video "  ;
        AdTestUtil.LogDByDebug(platId + msg);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when a handler exists and the SDK reports the bid ad ready to show.
        return mMTGRewardVideoHandler!=null && mMTGRewardVideoHandler.isBidReady();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onBidResult(BidModels.BidResult bidResultInfo) {
        log(" onBidResult");
        resultBidder = bidResultInfo;
        mPayload  = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "  + mPayload   );
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals needs at least three comma-separated fields: the first is the app id, the third
        // is the unit id, and the second is not read here.
        String[] splitArray = adPlatConfig.adIdVals.split(",");
        if(splitArray.length < 3){
            return null;
        }
        mAppid  = splitArray[0];
        mUnitid  = splitArray[2];

        if(TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing() ){
            return null;
        }
        // If the SDK is not initialized yet, init starts with the full adIdVals string and no bid
        // request is made this time.
        if(!MintegralInitManager.getInstance().isInit()){
            MintegralInitManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals, null);
            return null;
        }

        // Mintegral's buyer uid is sent as the bid token.
        String token = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + token);
        setBiddingServerId("15");

        BidModels.BidRequest bidRequest =new BidModels.BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatUtil.intToString(15))
                .setAdzTag(PriceFormatUtil.intToString(adPlatConfig.platId) )
                .setInstl(0)
                .setToken(token)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String nurl, Map<String,Object> winnerPlatInfo){
        super.receiveBidResult(isWin, secondPrice, nurl, winnerPlatInfo);
        // No display result is sent when no bid result was received.
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),secondPrice,nurl);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(mMTGRewardVideoHandler!=null){
            // The listener is detached before the handler is dropped, so the handler no longer
            // refers to this adapter's listener.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");

        if(ctx == null || ((Activity) ctx).isFinishing() ){
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // A new handler is built on each request for mUnitid. Loading happens only when a
                // bid payload is present, so without one no load callback follows.
                mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx,"",mUnitid );
                mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);

                if(!TextUtils.isEmpty(mPayload) && mMTGRewardVideoHandler !=null){
                    mMTGRewardVideoHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if(ctx == null || ((Activity) ctx).isFinishing() ){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                if (mMTGRewardVideoHandler != null
                        && mMTGRewardVideoHandler.isBidReady() ) {
                    mMTGRewardVideoHandler.showFromBid();
                }
            }
        });
    }

    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds adInfo) {
            log("onVideoLoadSuccess:"+adInfo.getUnitId());
            // The load callback alone is not taken as success: success is reported only if
            // isBidReady also holds, and otherwise the request is reported as failed.
            if (mMTGRewardVideoHandler != null
                    && mMTGRewardVideoHandler.isBidReady()) {
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("onShowFail");
            // A show failure is reported as an error with code 0 and then also handled as a close.
            notifyShowAdError( 0,errorMsg);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete");
            // Completion is followed at once by the reward notification, which is given an empty
            // string.
            notifyVideoCompleted();
            //激励回调
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow");

        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked");
            notifyClickAd();
        }


    };
}
