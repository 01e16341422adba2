/*
 * Loads and shows Pangle rewarded videos in either plain or client-side bidding mode, through the
 * video adapter base. startRequestAd reads the app id and placement id, initialises the SDK
 * through PangleInitManager and starts the load only in the init success callback. The load
 * listener stores the ad, marks it loaded and, when bidding, reports a price taken from the ad's
 * extra info. receiveBidResult sends the win or loss back to the ad, and startShowAd attaches the
 * interaction listener and shows on the UI thread. Reward, show, click and dismiss events are
 * forwarded to the base notifiers.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class TTRewardVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 635;
    public static final int ADPLAT_C2S_ID = 818;
    public static final int ADPLAT_ID2 = 668;
    public static final int ADPLAT_ID3 = 669;
    private PAGRewardedAd mTTRewardVideoAd;
    /**
     * Cleared at the start of each request and on cache clear, and set only after a successful
     * load, so isLoaded cannot report a stale ad.
     */
    private boolean isloaded = false;
    /**
     * Rebuilt by every log call from platId and bidding mode, so this first value is used only
     * until the first log.
     */
    private String TAG = ADPLAT_ID + "------TTAd Video ";

    public TTRewardVideoAdapter(Context context, VideoConfig adsConfig, AdPlatConfig adzConfig2,
                                AdListeners.AdPlatListener listener) {
        super(context, adsConfig, adzConfig2, listener);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }



    PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int code, String msg) {

            // Load results that arrive once the activity is gone are dropped without being
            // reported.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String errMsg = "paramInt : " + code+" paramString : "+msg;
            log(" 请求失败 msg : " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onAdLoaded(PAGRewardedAd rewardedAd) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log(" ==onAdLoaded==  ");
            mTTRewardVideoAd = rewardedAd;
            if(mTTRewardVideoAd == null){
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(" request failed");
            }else {
                isloaded = true;
                if (isBidding()) {
                    // Reads the "price" entry of the media extra info as a double and divides it
                    // by 1000; for example 2500 is reported as 2.5.
                    double price = PriceFormatUtil.getDouble(mTTRewardVideoAd.getMediaExtraInfo().get("price")) / 1000d;
                    notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdSuccess();
                }
            }
        }
    };

    PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            log(" onUserEarnedRewardFail 视频播放错误");
            notifyShowAdError(i,s);
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            log(" onUserEarnedReward 视频奖励");
            // The reward callback reports completion and reward together; there is no separate
            // completion event.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            // Show and click are ignored while the activity is finishing, but dismiss is always
            // reported so the close still reaches listeners.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyVideoStarted();
        }

        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {

            log(" onAdDismissed 关闭广告");
            notifyCloseVideoAd();
        }
    };

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String AdnType, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secondPrice, AdnType, extra);
        // Runs only in bidding mode and only with a loaded ad. A win calls win(0.0), and a loss
        // reports the second price times 1000, the reverse of the division on load; for example
        // 2.5 becomes 2500.
        if (isBidding() && mTTRewardVideoAd != null) {
            if (isWin) {
                mTTRewardVideoAd.win(0.0);
            } else {
                mTTRewardVideoAd.loss(1000 * secondPrice, "The bid lost the auction because the bid price was not high enough.", "");
            }
        }
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The interaction listener is attached just before show; if no ad is loaded,
                // nothing is shown and nothing is reported.
                if (mTTRewardVideoAd != null && isloaded) {
                    mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                    mTTRewardVideoAd.show((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {

        // A timeout only logs and leaves the ad object and the loaded flag as they are.
        log(" requestTimeOut");
    }


    @Override
    public void onFinishClearCache() {

        // Only the flag is reset, so isLoaded turns false while mTTRewardVideoAd is kept and
        // receiveBidResult can still reach it.
        isloaded = false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public boolean startRequestAd() {

        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;
        // adIdVals needs at least two comma-separated parts, the app id and then the placement id;
        // any further parts are ignored.
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 2) {
            return false;
        }
        String appid = adid[0];
        String pid = adid[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The load starts only inside the init success callback; if init fails, no notifier is
        // called, although this method has already returned true.
        PangleInitManager.getInstance().initSDK(ctx, appid, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                PAGRewardedAd.loadAd(pid, new PAGRewardedRequest(), loadListener);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private void log(String msg) {
        // The tag is chosen at each call because bidding mode decides whether it reads C2S Video
        // or Video.
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd C2S Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Video ";
        }
        AdTestUtil.LogDByDebug(TAG + msg);
    }
}
