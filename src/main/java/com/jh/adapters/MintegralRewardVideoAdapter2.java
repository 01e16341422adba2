package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import AdListeners.AdPlatListener;
import com.jh.adapters.SdkInitManager.InitListener;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import static com.ads.utils.AdTestUtil.LogDByDebug;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

/**
 * Rewarded video adapter over the Mintegral SDK; a single handler is reused across loads until
 * onFinishClearCache drops it.
 */
public class MintegralRewardVideoAdapter2 extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 661;
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;

    public MintegralRewardVideoAdapter2(Context context, VideoConfig adsConfig,
                                        AdPlatConfig adzConfig, AdPlatListener listener) {
        super(context, adsConfig, adzConfig, listener);
    }

    private void log(String msg) {
        // TAG is static and overwritten with this instance's platId on every log call.
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (null != mMTGRewardVideoHandler) {
            // The listener is detached before the handler is dropped so late SDK callbacks no
            // longer reach this adapter.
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
        // adIdVals is expected as "appid,appkey,unitId"; only unitId is checked here, the full
        // string goes to the init manager.
        String[] ids = adPlatConfig.adIdVals.split(",");

        if (ids.length < 3) {
            return false;
        }
        String appid = ids[0];
        String appkey = ids[1];
        final String unitId = ids[2];

        log(" unitid: " + unitId);
        if (!TextUtils.isEmpty(unitId)) {
            // ctx must be a live Activity because loading and showing both run through
            // runOnUiThread on it.
            if (this.ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    loadVideo(unitId);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            // true means loading was started; init failure is silent and leaves the request to
            // time out.
            return true;
        }
        return false;

    }

    private void loadVideo(final String unitId) {
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The handler is created once and reused, so a repeated request with a
                        // cached ad succeeds without a new load.
                        if (mMTGRewardVideoHandler == null) {
                            mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitId);
                            mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                        }
                        if (mMTGRewardVideoHandler.isReady()) {
                            log("广告已经缓存，可以直接播放");
                            notifyRequestAdSuccess();
                        } else {
                            log("广告已经没有缓存，重新load");
                            mMTGRewardVideoHandler.load();
                        }
                    }
                }
        );

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (this.ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                            mMTGRewardVideoHandler.show();
                        }
                    }
                }
        );
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    RewardVideoListener rewardVideoListener = new RewardVideoListener(){

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:"+mBridgeIds.getUnitId());
            // A load-success callback is trusted only if the handler also reports ready; otherwise
            // it is turned into a request failure.
            if(null != mMTGRewardVideoHandler && mMTGRewardVideoHandler.isReady()){
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onShowFail");
            // A show failure also reports a close so the caller leaves the playing state.
            notifyShowAdError(0,errorMsg);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Completion and reward are reported together, with an empty reward name.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

    };

}
