/*
 * Runs an interstitial video unit in a video slot and reports reward events for it. startRequestAd
 * needs three comma-separated values, starts SDK init with the whole config string, and loads the
 * unit on the UI thread once init succeeds. load creates the handler only once and reuses it. The
 * load listener double-checks isReady before it reports success. The flag canReportVideoComplete
 * is shared: startShowAd clears it, onAdShow sets it and onShowFail clears it, so on close a
 * completion and reward are reported only when the ad actually showed.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class MintegralInterstitialVideoAdapter2 extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 241;
    private static String TAG = "------Mintegral Inters To Video ";

    private MBInterstitialVideoHandler videoHandler = null;
    /**
     * Volatile because startShowAd writes it on the UI thread while the SDK callbacks read it.
     */
    private volatile boolean canReportVideoComplete = false;
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // A success callback counts only if the handler is actually ready; otherwise it is
            // reported as a failure so that a new request is made.
            if (videoHandler != null && videoHandler.isReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }

        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("onVideoLoadFail:" + s);
            notifyRequestAdFail(s);

        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // The completion and reward follow whether the ad was shown; rewardInfo.isCompleteView
            // is only logged.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail:" + s);
            // Cleared so that the close that follows reports no completion or reward.
            canReportVideoComplete = false;
            notifyShowAdError(0, s);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked: " + mBridgeIds.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete: " + mBridgeIds.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow:" +  mBridgeIds.getUnitId());
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds,
                RewardInfo rewardInfo) {
            log("onAdCloseWithIVReward  b :" + rewardInfo.isCompleteView() + " i : " + mBridgeIds.getUnitId());
        }
    };

    public MintegralInterstitialVideoAdapter2(Context context, VideoConfig adsConfig, AdPlatConfig adzConfig,
            AdListeners.AdPlatListener platListener) {
        super(context, adsConfig, adzConfig, platListener);
    }

    @Override
    public boolean isLoaded() {
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before each show so that a flag left from an earlier show cannot
                    // trigger a reward.
                    canReportVideoComplete = false;
                    if (videoHandler != null && videoHandler.isReady()) {
                        videoHandler.show();
                    }
                }
            });
        }

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interstitialVideoListener != null) {
            interstitialVideoListener = null;
        }
        if (videoHandler != null) {
            // The handler's listener is detached before the handler is dropped, so it makes no
            // further callbacks into this adapter.
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the attempt through the base class's finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] valueStr = adPlatConfig.adIdVals.split(",");
        // "id,key,unit" gives unitId "unit". The app id and key are read, but only the full
        // adIdVals string is passed to init.
        if (valueStr.length < 3) {
            return false;
        }
        String appId = valueStr[0];
        String appKey = valueStr[1];
        String unitId = valueStr[2];
        log(" unitid: " + unitId);
        if (!TextUtils.isEmpty(unitId) && ctx != null && !((Activity) ctx).isFinishing()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    load(unitId);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            // Returns true as soon as init is requested; the load result arrives later through the
            // listener callbacks.
            return true;
        }
        return false;
    }

    private void load(final String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoHandler == null) {
                    // Passed an empty string as its second argument. It is created once and then
                    // kept for later loads.
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitId);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                // A handler that is still ready from an earlier load is reported as successful at
                // once, with no new load.
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    videoHandler.load();
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
