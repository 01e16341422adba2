/*
 * Adapts an in-house API interstitial view to the interstitial adapter base class. startRequestAd
 * works out an app id and a placement id from the platform config. On the UI thread it then builds
 * an ApiInterstitialView, may restyle its close button, and starts loading. Results come back
 * through adListener, which passes them to the base class notify methods and to ApiEventReporter.
 * startShowAd later attaches the same view to the activity content and shows it. The context must
 * be an Activity, since every UI path casts it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.common.UserApp;
import com.common.common.net.NetworkStateChecker;
import com.common.common.utils.CommonUtil;
import com.ads.utils.AdTestUtil;
import com.self.api.config.ApiConfigManager;
import com.self.api.utils.ApiAdListener;
import com.self.api.utils.ApiEventReporter;
import com.self.api.view.ApiInterstitialView;

import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;

public class ApiVideoInterstitialAdapter extends AbstractAdsAdapter{
    public static final int ADPLAT_ID = 0;
    public static final boolean IS_VIDEO_INTERS = true;
    private String TAG = "AdvApi Video Inters";
    /**
     * Request start time in milliseconds, used only to log how long a successful load took.
     */
    private long time;
    /**
     * Set together with mLocaionId on the UI thread when the view is built, and sent with every
     * ApiEventReporter event so reports name the api id and placement in use.
     */
    private int mApiId;
    private String mLocaionId;
    /**
     * Set on load success and cleared on each new request and on cache clearing; it gates the
     * close notification, not isLoaded.
     */
    private boolean isloaded = false;
    private ApiInterstitialView instertitial;

    public ApiVideoInterstitialAdapter(Context context, InterstitialConfig adPlatConfig, AdPlatConfig adzConfig,
                                       InterstitialListener listener) {
        super(context, adPlatConfig, adzConfig, listener);
    }

    /**
     * Receives results from the view. Load callbacks are dropped once the base class has timed the
     * request out or the activity is finishing, so a late answer cannot report success or failure
     * after that point.
     */
    ApiAdListener adListener = new ApiAdListener() {
        @Override
        public void onRecieveSuccess(View view) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  " + (System.currentTimeMillis() - time));
            isloaded = true;
            notifyRequestAdSuccess();
            ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_success, "itst", mApiId, mLocaionId);
        }

        @Override
        public void onRecieveFailed(View view, String message) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 " + message);
            notifyRequestAdFail(message);
        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            notifyShowAd();
            ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_show, "itst", mApiId, mLocaionId);
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // A close is reported only for an ad that loaded in this cycle; after
                // onFinishClearCache resets the flag, a close from the view is ignored.
                if (isloaded) {
                    log("关闭  ");
                    notifyCloseAd();
                }
            }
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onCompleted(View view) {
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }
    };

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    private boolean checkImeiFail(){ //检查IMEI是否合法
        String imei = UserApp.getIMEI();
        boolean bIMEI = CommonUtil.checkIMEI(imei);
        return !bIMEI;
    }

    @Override
    public boolean startRequestAd() {
        // TAG is rebuilt on each request so log lines carry the current platform id.
        TAG = adPlatConfig.platId + "---" + "Api Video Inters" + "---";
        log("广告开始");
        // Without a network connection the request fails at once, before any load state is reset.
        boolean hasNetWork = NetworkStateChecker.getInstance().hasNetworkConnection(ctx);
        if(!hasNetWork){
            return false;
        }
        time = System.currentTimeMillis();
        isloaded = false;
        // Platform ids above 10000 are divided by 100, so 52101 becomes 521 while 760 stays 760;
        // the comparisons and ApiIdUtil below use this value.
        int platform = adPlatConfig.platId;
        if(platform > 10000){
            platform = platform /100;
        }
        String adIdsStr = adPlatConfig.adIdVals;
        // adIdVals is a comma list of app id then placement id, e.g. "app1,pid9" gives appId
        // "app1" and placementId "pid9"; some platforms override this below.
        String[] adIds = adIdsStr.split(",");
        if (521 == platform) {
            adIds = new String[]{"1", "1"};
        }
        if(523 == platform){
            return false;
        }
        // For these two platforms the config holds only the placement, so "pidX" becomes
        // {"1","pidX"}.
        if (528 == platform || 532 == platform) {
            adIds = new String[] { "1", adIds[0] };
        }
        // Any other platform with a single value, such as "app1", fails here for lack of a
        // placement id.
        if(adIds.length < 2){
            return false;
        }
        String appId = adIds[0];
        String placementId = adIds[1];
        log("appid : " + appId);
        log("pid : " + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        // View creation and loading are posted to the UI thread, so true only means the load was
        // scheduled; the real outcome arrives later through adListener.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // The api id is the second entry of the array ApiIdUtil returns for the reduced
            // platform id, and is passed to ApiInterstitialView.
            int apiId = ApiIdUtil.getApiIds(platform)[1];
            log("apiId : " + apiId);
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Api id 21 needs ApiConfigManager's SDK initialized before its view is
                    // created.
                    if(apiId == 21){
                        ApiConfigManager.getInstance().initSDK(ctx);
                    }
                    mApiId = apiId;
                    mLocaionId = placementId;
                    instertitial = new ApiInterstitialView(ctx, apiId , appId, placementId, adListener);
                    if(instertitial != null){
                        instertitial.setRotate(false);
                    }
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    String clsbtnSize = adPlatConfig.clsbtnSize;
                    log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                    // A nonzero clsbtnPosition with a size string turns on a custom close button;
                    // only the first comma-separated value, a width in dp, is used.
                    if(adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null){// 改变样式
                        String[] vals = clsbtnSize.split(",");
                        int clsbtnwidth = 0;//换算为像素的宽度
                        try {
                            double doubleVal = Double.parseDouble(vals[0]);
                            if (doubleVal != 0) {
                                // Converts dp to pixels with rounding, e.g. "20" at density 2.0
                                // gives (int) 40.5 = 40; a zero or unparsable width stays 0.
                                clsbtnwidth = (int) (doubleVal * dm.density + 0.5);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            log(" parseDouble failed" + e);
                        }
                        log(" width : " + clsbtnwidth + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);

                        if (instertitial != null) {
                            instertitial.setClsBtn(adPlatConfig.clsbtnPosition, clsbtnwidth);
                        }
                    }
                    // load runs last so the view already has its rotation and close-button
                    // settings.
                    if(instertitial != null){
                        instertitial.load();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        // Only results that carry data are passed to the view; the base class receives every
        // result.
        if (instertitial != null && data != null){
            instertitial.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startShowAd() {
        if (instertitial == null) {
            return;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view that already has a parent is on screen, and adding it again to the
                    // content view would throw, so a repeated show does nothing.
                    ViewGroup parent = (ViewGroup) instertitial.getParent();
                    if(parent != null){
                        return;
                    }
                    // The start-show event is sent before the view is attached full screen, so it
                    // is logged even if show then fails.
                    ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_adapter_start_show, "itst", mApiId, mLocaionId);
                    ((Activity)ctx).addContentView(instertitial, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    instertitial.show();
                }
            });

        }

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the view itself rather than from isloaded; before any request has
        // built a view it is false.
        if (instertitial != null) {
            return instertitial.isLoadAds();
        }
        return false;
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + msg);
    }
}
