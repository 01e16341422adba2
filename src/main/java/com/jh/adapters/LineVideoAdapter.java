/*
 * Adapts a Five rewarded video placement to the BaseVideoAdapter flow. startRequestAd reads the
 * app and placement ids from the config and initialises the SDK through LineInitManager; on
 * success, loadVideo builds and loads a FiveAdVideoReward. The load callbacks set mSuccessLoaded
 * and report success or failure, unless the request already timed out or the Activity is
 * finishing. startShowAd shows the ad on the UI thread. The shared view listener turns impression,
 * click, error, view-through and close events into base-class notifications, and grants the reward
 * on close only after a view-through.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdViewEventListener;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class LineVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 141;//平台id号
    private static final String TAG = "------Line Video ";
    /**
     * Created anew on each successful SDK init and shared by the load callbacks, startShowAd and
     * the close check.
     */
    FiveAdVideoReward videoReward;
    private String mPid;//placementid
    /**
     * Set true only by a successful load callback. It is cleared before each request, on load
     * error and in onFinishClearCache, and isLoaded needs it as well as a non-null videoReward.
     */
    private boolean mSuccessLoaded;
    /**
     * Cleared just before each show and set by the view-through event; onFiveAdClose reads it to
     * decide whether to pay the reward.
     */
    private boolean mViewThrough;

    public LineVideoAdapter(Context ctx, VideoConfig adsConfig, AdPlatConfig adPlatConfig, AdListeners.AdPlatListener adPlatListener) {
        super(ctx, adsConfig, adPlatConfig, adPlatListener);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        return videoReward != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        mFiveAdViewEventListener = null;
        videoReward = null;
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and throughout, so the adapter needs an Activity as its
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;

        log(" 广告开始");
        String mAppId;//appid
        String adIdVals = adPlatConfig.adIdVals;//参数配置的id
        // adIdVals is expected as "appId,placementId": for "123,456", mAppId is "123" and mPid is
        // "456", and any further values are ignored. A value like "123," splits to a single
        // element because String.split drops trailing empty strings, so it fails the length check
        // below.
        String[] adIdVal = adIdVals.split(",");
        if (adIdVal.length < 2) {//必须两个值才行
            log("参数配置错误");
            return false;
        }
        mAppId = adIdVal[0];
        mPid = adIdVal[1];
        log("appid : " + mAppId);
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // Reset before the asynchronous init so a previous load cannot make isLoaded true while
        // this request is still pending.
        mSuccessLoaded = false;
        //初始化
        LineInitManager.getInstance().initSDK(ctx, mAppId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        // true only means the request was started; the outcome arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    @Override
    public void startShowAd() {//ui上的展示
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isLoaded is checked again inside the runnable because the ad may be cleared
                    // between the call and the posted UI task.
                    if (isLoaded()) {
                        // Reset before each show so a view-through from an earlier playback cannot
                        // earn a reward for this one.
                        mViewThrough = false;
                        videoReward.show();
                    }
                }
            });
        }
    }

    private void loadVideo() {
        log("loadVideo");
        videoReward = new FiveAdVideoReward((Activity) ctx, mPid);
        videoReward.setLoadListener(new FiveAdLoadListener() {

            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // After the base class marks the request as timed out, late results are dropped
                // and nothing is reported.
                if (!isTimeOut) {
                    if (ctx == null || ((Activity) ctx).isFinishing())
                        return;
                    mSuccessLoaded = true;
                    log("onFiveAdLoad");
                    // The view listener is attached only after a successful load, so show-time
                    // events are routed only for a loaded ad.
                    videoReward.setViewEventListener(mFiveAdViewEventListener);
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode errorCode) {
                if (!isTimeOut) {
                    if (ctx == null || ((Activity) ctx).isFinishing())
                        return;
                    mSuccessLoaded = false;
                    log("onFiveAdLoadError: " + errorCode);
                    notifyRequestAdFail(errorCode.toString());
                }
            }

        });

        videoReward.loadAdAsync();
    }

    private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {
        @Override
        public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdImpression");
            notifyVideoStarted();
        }

        @Override
        public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClick");
            notifyClickAd();
        }

        @Override
        public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onFiveAdViewError: " + fiveAdErrorCode);
            // A display error reports its code and then also closes the video, so a close
            // notification follows every error.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseVideoAd();
        }

        @Override
        public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClose");
            // The reward is given on close only if the video was watched through and the ad did
            // not end in the ERROR state.
            if (videoReward == null || videoReward.getState() == FiveAdState.ERROR || !mViewThrough) {
                log("奖励发放失败");
            } else {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            // Close is reported whether or not the reward was granted.
            notifyCloseVideoAd();
        }

        @Override
        public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdViewThrough");
            mViewThrough = true;
        }
    };


    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
