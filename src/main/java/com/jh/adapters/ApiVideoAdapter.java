/*
 * Reward-video adapter that turns the configured id string into an app id and a placement id,
 * builds an ApiVideoView on the UI thread and loads it, then relays the view's callbacks to the
 * base adapter's notify methods. startRequestAd must run before startShowAd, because showing needs
 * the view the request creates. mIsLoad is set true only by the success callback, and it answers
 * isLoaded. The context is cast to Activity throughout, so it must be an Activity.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.ads.utils.AdTestUtil;
import com.self.api.utils.ApiAdListener;
import com.self.api.utils.ApiEventReporter;
import com.self.api.config.ApiConfigManager;
import com.self.api.view.ApiVideoView;
import com.common.common.net.NetworkStateChecker;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class ApiVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 0;
    /**
     * Reassigned at each request to prefix the platform id, so log lines written before the first
     * request use this default text.
     */
    private String TAG = "AdvApi Video";
    private ApiVideoView mVideoView;
    private boolean mIsLoad = false;
    private String mLocaionId;
    private int mApiId;


    public ApiVideoAdapter(Context context, VideoConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.AdPlatListener adPlatListener) {
        super(context, adPlatConfig, adzConfig, adPlatListener);
    }

    private boolean checkImeiFail() {
        String imei = UserApp.getIMEI();
        boolean pass = CommonUtil.checkIMEI(imei);
        return !pass;
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    /**
     * Passes activity results to the view only when both the view and the data exist, then always
     * to the base adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        if (mVideoView != null && data != null) {
            mVideoView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinishClearCache() {
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        TAG = adPlatConfig.platId + "---Api Video---";
        log("广告开始");
        if (!NetworkStateChecker.getInstance().hasNetworkConnection(ctx)) {
            return false;
        }

        String adIdStr = adPlatConfig.adIdVals;
        // adIdVals holds comma-separated ids; after the overrides below, key[0] is the app id and
        // key[1] the placement id.
        String key[] = adIdStr.split(",");

        // Ids above 10000 drop their last two digits before comparison, e.g. 52801 becomes 528.
        // For 521 both ids are replaced with "1"; for 528 and 532 the app id is "1" and the
        // placement id is the first configured value.
        if (521 == (adPlatConfig.platId > 10000 ? (adPlatConfig.platId / 100) : adPlatConfig.platId)) {
            key = new String[]{"1", "1"};
        }
        if (528 == (adPlatConfig.platId > 10000 ? (adPlatConfig.platId / 100) : adPlatConfig.platId)) {
            key = new String[]{"1", key[0]};
        }
        if (532 == (adPlatConfig.platId > 10000 ? (adPlatConfig.platId / 100) : adPlatConfig.platId)) {
            key = new String[]{"1", key[0]};
        }

        // Cleared before the validity checks, so a rejected request never leaves an earlier loaded
        // state reported.
        mIsLoad = false;
        if (key.length < 2) {
            return false;
        }
        final String appid = key[0];
        final String pid = key[1];

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The context must be a live Activity, because loading and showing post work to its UI
        // thread.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Takes the second element of the id array for the normalized platform id; the view and
        // the event reports receive it as the API id.
        final int apiId = ApiIdUtil.getApiIds(adPlatConfig.platId > 10000 ? (adPlatConfig.platId / 100) : adPlatConfig.platId)[1];

        log("apiId : " + apiId);
        log("appid : " + appid);
        log("pid : " + pid);
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only API id 21 needs ApiConfigManager initialized with the context before the
                // view is built.
                if (apiId == 21) {
                    ApiConfigManager.getInstance().initSDK(ctx);
                }
                // Kept in fields so the listener's event reports can name the API id and the
                // placement.
                mApiId = apiId;
                mLocaionId = pid;
                mVideoView = new ApiVideoView(ctx, apiId, appid, pid, videoListener);
                mVideoView.load();
            }
        });

        return true;
    }

    /**
     * Callbacks from ApiVideoView. Success and failure are dropped once isTimeOut is set or the
     * Activity is finishing, so a late result cannot change a request that has already ended.
     */
    ApiAdListener videoListener = new ApiAdListener() {

        @Override
        public void onSpreadPrepareClosed() {

        }

        @Override
        public void onRecieveSuccess(View arg0) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log(" 请求成功  ");
            // Only this callback makes isLoaded return true.
            mIsLoad = true;
            ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_success, "video", mApiId, mLocaionId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View arg0, String arg1) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 " + arg1);
            mIsLoad = false;
            notifyRequestAdFail(arg1);

        }

        @Override
        public void onDisplayed(View arg0) {
            log(" 展示视频  ");
            ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_show, "video",mApiId, mLocaionId);

            notifyVideoStarted();
        }

        @Override
        public void onClosedAd(View arg0) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭视频");
            notifyCloseVideoAd();
        }

        @Override
        public void onCompleted(View arg0) {// 回调视频完成的方法
            // Completion both marks the video as completed and grants the reward, with an empty
            // reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onClicked(View arg0) {
            log(" 点击  ");
            notifyClickAd();
        }
    };

    @Override
    public void startShowAd() {
        // Without a prior request there is no view to show, so the call does nothing.
        if (mVideoView == null) {
            return;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reports the start-show event before asking the view to display; the displayed
                // callback then reports the show event.
                ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_start_show, "video",mApiId, mLocaionId);
                mVideoView.show();

            }
        });

    }

}
