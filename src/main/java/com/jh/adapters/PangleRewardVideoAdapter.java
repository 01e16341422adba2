/*
 * Loads and shows a Pangle rewarded video and reports its events to the base video adapter.
 * startRequestAd clears the loaded flag, reads an app id and a placement id from the config,
 * initialises the SDK, and starts the load only once init has succeeded. adLoadListener stores the
 * returned ad and sets isloaded, which isLoaded reports and startShowAd checks before it attaches
 * adInteractionListener and shows the ad. onFinishClearCache and each new request reset the flag.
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
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

/**
 * 广告的适配器
 */
public class PangleRewardVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 681;
    private long mTime;
    private String TAG = ADPLAT_ID + "------TTAd Express Video ";
    private PAGRewardedAd mTTRewardVideoAd;

    /**
     * 标记广告是否加载完成
     */
    private boolean isloaded = false;

    /**
     * 标记广告中的激励效果是否达成
     */
    private boolean isRewardVerify = false;

    public PangleRewardVideoAdapter(Context ctx, VideoConfig adsConfig, AdPlatConfig adzConfig
            , AdListeners.AdPlatListener listener) {
        super(ctx, adsConfig, adzConfig, listener);
    }

    /**
     * 打印广告平台log
     */
    private void log(String msg) {
        // The tag is rebuilt from the config's platId on every call, so the initial value based on
        // ADPLAT_ID is replaced the first time anything is logged.
        TAG = adPlatConfig.platId + "------TTAd Express Video ";
        AdTestUtil.LogDByDebug(TAG + msg);
    }

    /**
     * 返回广告是否加载完成
     */
    @Override
    public boolean isLoaded() {

        // True only from a successful onAdLoaded until the next startRequestAd or
        // onFinishClearCache.
        return isloaded;
    }

    /**
     * 清除缓存后重置加载状态
     */
    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        // The flag is cleared before the config is validated, so a rejected request still reports
        // the adapter as not loaded.
        isloaded = false;
        String adIdVal = adPlatConfig.adIdVals;
        String[] adIdsVals = adIdVal.split(",");
        // Needs two comma-separated values. For example, "A,P" gives appId "A" and placement id
        // "P".
        if (adIdsVals.length < 2) {
            return false;
        }
        String appId = adIdsVals[0];
        final String pid = adIdsVals[1];
        log("appid : " + appId);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // The load is issued only from onInitSucceed. The method returns true once init has been
        // requested, whatever the init result turns out to be.
        PangleInitManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object result) {
                //创建激励广告请求类
                PAGRewardedRequest request = new PAGRewardedRequest();
                //请求广告，调用激励广告加载接口，播放广告之前 必须要先广告
                PAGRewardedAd.loadAd(pid, request, adLoadListener);
            }

            @Override
            public void onInitFail(Object result) {

            }
        });
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(
                    new Runnable() {
                        public void run() {
                            // Shows only when an ad is stored and marked loaded; the interaction
                            // listener is attached just before show so it covers this display.
                            if (mTTRewardVideoAd != null && isloaded) {
                                mTTRewardVideoAd.setAdInteractionListener(adInteractionListener);
                                mTTRewardVideoAd.show((Activity) ctx);
                            }
                        }
                    });
        }
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onResume() {

    }

    /**
     * 广告加载回调
     */
    PAGRewardedAdLoadListener adLoadListener = new PAGRewardedAdLoadListener() {
        @Override
        // 广告物料加载失败回调  error错误码，message错误信息
        public void onError(int error, String message) {
            // If the activity is gone, the failure is dropped without any notice.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            final String msg = "paramInt : " + error + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        // 广告物料加载成功回调 ad Rewarded Ad广告管理器
        public void onAdLoaded(PAGRewardedAd ad) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" ==onAdLoaded==  ");
            mTTRewardVideoAd = ad;
            // A null ad from a load callback counts as a failed request.
            if (mTTRewardVideoAd == null) {
                //请求失败
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            // The flag is set before the success notice, so isLoaded already returns true while
            // that notice is handled.
            isloaded = true;
            notifyRequestAdSuccess();
        }
    };

    /**
     * 广告交互回调
     */
    PAGRewardedAdInteractionListener adInteractionListener = new PAGRewardedAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            // Clicks and show starts are reported only while the activity is alive, but a
            // dismissal is always reported.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                notifyClickAd();
            }
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                notifyVideoStarted();
            }
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem paramRewardItem) {
            log(" onUserEarnedReward 视频奖励");
            // A single reward callback reports completion first and then the reward, with an empty
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int errCode, String errMsg) {
            log(" onUserEarnedRewardFail 视频播放错误");
            // The SDK's error code and message go on unchanged as a show error.
            notifyShowAdError(errCode, errMsg);
        }
    };

}
