/*
 * Loads a banner through ApiBannerView, taking its appid, location id and api id from the platform
 * config, with special cases for certain platform ids. startRequestAd validates the ids and the
 * activity, then builds and loads the view on the UI thread, with close-button visibility taken
 * from BannerConfig. The shared adListener acts only on the first load result of each request: it
 * either adds the view and reports success and show, or reports failure after a one-second delay.
 * requestTimeOut calls finish(), and onFinishClearCache destroys the banner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.net.NetworkStateChecker;
import com.ads.utils.AdTestUtil;
import com.self.api.config.ApiConfigManager;
import com.self.api.utils.ApiAdListener;
import com.self.api.utils.ApiEventReporter;
import com.self.api.view.ApiBannerView;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

/**
 * 广告平台适配器.
 */
public class ApiBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 0;

    private String TAG = "AdvApi Banner ";

    private ApiBannerView banner;
    /**
     * Keeps more than one load result per request from being acted on: startRequestAd resets it to
     * false, and the first success or failure callback sets it.
     */
    private boolean isBack;

    private int mApiId;
    private String mLocaionId;

    /**
     * 构造函数.
     */
    public ApiBannerAdapter(ViewGroup adsMogoLayout, Context context,
                            BannerConfig adzConfig, AdPlatConfig adplat, AdListeners.AdListener2 listener) {
        super(adsMogoLayout, context, adzConfig, adplat, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("----- 广告开始");

        if (!NetworkStateChecker.getInstance().hasNetworkConnection(ctx)) {
            return false;
        }

        String[] ids = adPlatConfig.adIdVals.split(",");


        // Plat ids above 10000 are reduced by integer division before the special cases and the
        // api id lookup. For example, 52101 becomes 521.
        int platId = adPlatConfig.platId;
        if (platId > 10000) {
            platId = platId / 100;
        }
        // For 521 the configured values are ignored, and both appid and pid become "1".
        if (521 == platId) {
            ids = new String[]{"1", "1"};
        }

        // For 528 and 532, the first configured value becomes the pid and appid is fixed to "1".
        if (528 == platId || 532 == platId) {
            ids = new String[]{"1", ids[0]};
        }

        if (ids.length < 1) {
            return false;
        }
        String appid = ids[0];
        String pid = "";
        // A missing second value leaves pid empty, which the check below rejects.
        if (ids.length >= 2) {
            pid = ids[1];
        }
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Only index 1 of the array returned for the reduced platId is used as the api id.
        final int apiId = ApiIdUtil.getApiIds(platId)[1];

        log("apiId : " + apiId);

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        isBack = false;
        final String locationId = pid;

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Api id 21 initializes ApiConfigManager with the context before the banner view
                // is built.
                if (apiId == 21) {
                    ApiConfigManager.getInstance().initSDK(ctx);
                }

                // Stored so the listener callbacks can include them in their event reports.
                mApiId = apiId;
                mLocaionId = locationId;

                banner = new ApiBannerView(ctx, apiId, appid, locationId,
                        adListener);

                if (banner != null) {
                    banner.setRotate(false);
                    boolean isClose = true;
                    // closeBtn equal to 1 shows the close button; any other value hides it.
                    if (((BannerConfig) adzConfig).closeBtn == 1) {
                        isClose = true;
                    } else {
                        isClose = false;
                    }

                    AdTestUtil.LogDByDebug("isClose : " + isClose);

                    banner.showClose(isClose);
                    banner.load();
                }
            }
        });

        return true;
    }

    ApiAdListener adListener = new ApiAdListener() {

        @Override
        public void onSpreadPrepareClosed() {
            log(" SpreadPrepareClosed");
        }

        @Override
        public void onRecieveSuccess(View paramView) {
            // Results that arrive after a timeout, or while the activity is finishing, are
            // dropped.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  paramView : " + paramView);

            if (isBack) {
                return;
            }
            isBack = true;
            notifyRequestAdSuccess();
            ApiEventReporter.getInstance().reportEvent(
                    ApiEventReporter.api_ad_adapter_success, "ban", mApiId,
                    mLocaionId);
            // The order is fixed: success is notified and reported, then the view is added, then
            // show is notified and reported.
            addAdView(paramView);
            notifyShowAd();
            ApiEventReporter.getInstance().reportEvent(
                    ApiEventReporter.api_ad_adapter_show, "ban", mApiId,
                    mLocaionId);
        }

        @Override
        public void onRecieveFailed(View paramView, final String msg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 " + msg);
            if (isBack) {
                return;
            }
            isBack = true;

            // The failure is passed on one second later. The activity is checked again inside
            // because it may have started finishing during the delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    notifyRequestAdFail(msg);

                }
            }, 1000);

        }

        @Override
        public void onDisplayed(View paramView) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

        }

        @Override
        public void onClosedAd(View paramView) {
            // Unlike load results, close is still forwarded after a timeout.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onClicked(View paramView) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onCompleted(View paramView) {
            log(" onCompleted");
        }

    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // After this, late load callbacks are dropped by their isTimeOut checks.
        finish();
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {

    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {

    }

    /**
     * 关闭
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache banner ： " + banner);
        // Destroys the banner and drops the reference, so a later startRequestAd builds a fresh
        // one.
        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }

    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + msg);
    }
}
