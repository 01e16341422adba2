/*
 * Adapts a Chartboost rewarded video to the base video adapter. startRequestAd parses the ids,
 * resets the per-request flags and asks HeliumChartboostInitManager to initialise the SDK. On
 * success it creates and caches a Rewarded whose callback turns SDK events into notify* calls.
 * Four boolean flags are shared between the request, show and callback paths, so each outcome is
 * reported only once per request. The flags are reset by both startRequestAd and
 * onFinishClearCache.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.ads.utils.AdTestUtil;

import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

public class ChartboostRewardedAdapter extends BaseVideoAdapter {
    
    /**
     * Not final, because log() rebuilds it from adPlatConfig.platId on every call.
     */
    private static String TAG = "709------ChartBoost Video ";

    public static final int ADPLAT_ID = 709;


    /**
     * Set on the first dismiss, so that onAdDismiss reports the close only once.
     */
    private boolean isNotifyClose = false;
    /**
     * Set only when the ad is successfully shown; it gates the reward and decides whether a cache
     * error counts as a request failure or a close.
     */
    private boolean isStartVideo = false;
    /**
     * Guards against a second onRewardEarned firing completion and reward again.
     */
    private boolean isCompleteReward = false;
    /**
     * Set on the first successful cache callback, so later cache callbacks do not report success
     * again.
     */
    private boolean isRequest = false;

    private Rewarded rewarded;
    private String pid;

    public ChartboostRewardedAdapter(Context context, VideoConfig mlistener, AdPlatConfig adPlatConfig, AdPlatListener adPlatListener) {
        super(context, mlistener, adPlatConfig, adPlatListener);
    }

    /**
     * Ready only after a Rewarded exists (created after SDK init) and the SDK reports it cached.
     */
    @Override
    public boolean isLoaded() {
        if(rewarded == null){
            return false;
        }
        log("isLoad: " + rewarded.isCached());
        return rewarded.isCached();
    }

    @Override
    public void onFinishClearCache() {
        // The cast requires ctx to be an Activity; the flags are reset only while it is still
        // alive.
        if (ctx != null && !((Activity)ctx).isFinishing()){
            log(" onFinishClearCache");
            isStartVideo = false;
            isRequest = false;
            isNotifyClose = false;
            isCompleteReward = false;

        }
    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 开始请求广告");
        String allId = adPlatConfig.adIdVals;

        // Expects "appId,appSignature,pid". Java split drops trailing empty items, so "a,b,"
        // yields two parts and the request fails on the length check.
        String[] strArray = allId.split(",");
        // Flags are reset before any early return, so a failed request leaves no state from the
        // previous one.
        isNotifyClose = false;
        isStartVideo = false;
        isRequest = false;
        isCompleteReward = false;
        if (strArray.length < 3) {
            return false;
        }
        String appId = strArray[0];
        String appSignature = strArray[1];
        pid = strArray[2];
        log("appid : " + appId);

        // the signature is a secret, only its presence is logged
        log("appSignature : " + (TextUtils.isEmpty(appSignature) ? "" : "***"));
        log(" pid : " + pid);


        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The whole adIdVals string is passed on, not the parsed parts. Returning true here only
        // means the request started; the load result arrives later through
        // rewardedCallback.onAdLoaded.
        HeliumChartboostInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitManager.InitListener(){

            @Override
            public void onInitSucceed(Object result) {
                // The Rewarded must be built after init, and the callback must be attached before
                // cache() so that the load result is received.
                rewarded = new Rewarded(pid, rewardedCallback, null);
                rewarded.cache();

            }

            @Override
            public void onInitFail(Object error) {

            }
        });


        return true;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void startShowAd() {
        // ctx must be an Activity, because show() is posted to its UI thread.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        log(" startShowAd");
        ((Activity)ctx).runOnUiThread(() -> {
            if(rewarded != null){
                rewarded.show();
            }

        });

    }

    private RewardedCallback rewardedCallback = new RewardedCallback() {
        @Override
        public void onAdLoaded(@NonNull CacheEvent cacheEvent, @Nullable CacheError cacheError) {
            log("onAdLoaded " + cacheEvent + " " + cacheError);
            if (ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            // A null cacheError means the ad cached successfully.
            if (cacheError == null) {
                // ad successfully loaded
                if(isRequest){
                    log("请求成功 重复回调..");
                    return;
                }
                isRequest = true;
                log("请求成功");
                notifyRequestAdSuccess();
            } else {
                // ad failed to load
                log("请求失败 load error:" + cacheError);
                // A cache error after playback started is reported as a close, not as a request
                // failure, so the caller is not told the request failed mid-play.
                if(isStartVideo){
                    notifyCloseVideoAd();
                    log("播放失败 ... 播放时无网络....");
                }else {
                    notifyRequestAdFail("error:" + cacheError);
                }
            }
        }

        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent showEvent) {
            // ad was requested to show
        }

        @Override
        public void onAdShown(@NonNull ShowEvent showEvent, @Nullable ShowError showError) {
            log("onAdShown :" + showEvent + " " + showError);
            if (showError != null) {
                // ad had an error being shown
                String exception = "";
                // The error code is always sent as 0, and the message stays empty when the SDK
                // supplies no exception.
                if (showError.getException() != null)
                    exception = showError.getException().getMessage();
                notifyShowAdError(0, exception);
            } else {
                // ad was successfully shown
                isStartVideo = true;
                notifyVideoStarted(); //视频开始播放
            }
        }

        @Override
        public void onAdClicked(@NonNull ClickEvent clickEvent, @Nullable ClickError clickError) {
            // ad was clicked
            log(" 点击广告");
            notifyClickAd();
        }

        @Override
        public void onRewardEarned(@NonNull RewardEvent rewardEvent) {
            // A reward only counts after onAdShown succeeded. Completion is notified before the
            // reward itself.
            if(!isStartVideo){
                log(" 未开始播放, 不触发奖励！");
                return;
            }

            if(isCompleteReward){
                return ;
            }
            isCompleteReward = true;
            log(" 播放完成");
            notifyVideoCompleted(); //视频播放完毕
            notifyVideoRewarded(""); //激励广告时回调
        }

        @Override
        public void onAdDismiss(@NonNull DismissEvent dismissEvent) {

            if (isNotifyClose)
                return;
            log(" 关闭广告");
            isNotifyClose = true;
            notifyCloseVideoAd();
        }

        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent impressionEvent) {
            // impression is recorded and verifiable
            log(" onImpressionRecorded");

        }
    };

    private void log(String msg) {
        // The prefix is rebuilt on every call, so log lines carry the current platId. For example,
        // platId 709 gives "709 ------ChartBoost video ".
        TAG = adPlatConfig.platId + " ------ChartBoost video ";
        AdTestUtil.LogDByDebug(TAG + msg);
    }
}
