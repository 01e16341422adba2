/*
 * Loads and shows an interstitial through ApiInterstitialView. startRequestAd normalizes platId
 * and picks an app id and a placement id from adIdVals, with special cases for some platform ids.
 * It then builds the view on the UI thread, applies the close-button settings scaled to screen
 * density, and starts the load. Listener callbacks set isloaded, send events through
 * ApiEventReporter and forward to the base notify methods. Success and failure are ignored once
 * isTimeOut is set. startShowAd attaches the view to the activity's content and shows it, and
 * onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.common.net.NetworkStateChecker;
import com.ads.utils.AdTestUtil;
import com.self.api.config.ApiConfigManager;
import com.self.api.utils.ApiEventReporter;
import com.self.api.utils.ApiInstertitialListener;
import com.self.api.view.ApiInterstitialView;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class ApiInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 0;
    private ApiInterstitialView instertitial;
    private String TAG = "AdvApi Inters ";
    /**
     * Set on receive success and cleared on each request and on cache clear; it only decides
     * whether a close is forwarded, while isLoaded() asks the view instead.
     */
    private boolean isloaded = false;
    /**
     * Start time of the request, used for the latency shown in the success log.
     */
    private long time;
    /**
     * Set on the UI thread just before the view is built and used as tags in every reportEvent
     * call.
     */
    private int mApiId; // 广告平台 id
    private String mLocaionId; // 广告id


    public ApiInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, AdPlatConfig adzConfig2, AdListeners.InterstitialListener interstitialListener) {
        super(context, interstitialConfig, adzConfig2, interstitialListener);
    }

    @Override
    public boolean isLoaded() {
        if (instertitial != null) {
            return instertitial.isLoadAds();
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // TAG is rebuilt here, so any log made before the first request uses the default prefix.
        TAG = adPlatConfig.platId + "---Api Inters---";
        log("广告开始");
        //没有网络不请求
        if (!NetworkStateChecker.getInstance().hasNetworkConnection(ctx)) {
            return false;
        }

        time = System.currentTimeMillis();
        isloaded = false;
        int platId = adPlatConfig.platId;
        // Platform ids above 10000 are divided by 100; for example 52801 becomes 528.
        if (platId > 10000) {
            platId = platId / 100;
        }
        String adIdVal = adPlatConfig.adIdVals;
        String[] idVals = adIdVal.split(",");
        // Id 521 ignores the configured ids and uses "1" for both.
        if (521 == platId) {
            idVals = new String[]{"1", "1"};
        }
        // Id 523 never makes a request.
        if (523 == platId) {
            return false;
        }
        // Ids 528 and 532 use the first configured value as the placement id, with app id "1"; for
        // example "xyz" becomes {"1","xyz"}.
        if (528 == platId || 532 == platId) {
            idVals = new String[]{"1", idVals[0]};
        }

        // Needs at least two parts and both non-empty; otherwise nothing is requested and false is
        // returned.
        if (idVals.length >= 2) {
            String appid = idVals[0];
            String pid = idVals[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }

                // apiId is the second element of the array looked up for the normalized platId. A
                // value of 21 also triggers ApiConfigManager initialization on the UI thread
                // before the view is built.
                int apiId = ApiIdUtil.getApiIds(platId)[1];
                log("apiId : " + apiId);
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (21 == apiId) {
                            ApiConfigManager.getInstance().initSDK(ctx);
                        }
                        // Stored before the view exists so the event reports from callbacks carry
                        // these ids.
                        mApiId = apiId;
                        mLocaionId = pid;
                        instertitial = new ApiInterstitialView(ctx, apiId, appid, pid, listener);
                        if (instertitial != null) {
                            instertitial.setRotate(false);
                        }
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                        Display display = windowManager.getDefaultDisplay();
                        display.getMetrics(dm);
                        float density = dm.density;
                        String clsbtnSize = adPlatConfig.clsbtnSize;
                        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                        // The close button is set up only when its position is non-zero and a size
                        // is given. The first comma part is scaled by density and rounded: 20 at
                        // density 2.0 gives 40. If parsing fails the value stays 0, and width 0 is
                        // passed.
                        if (adPlatConfig.clsbtnPosition != 0) {
                            if (clsbtnSize != null) {
                                String[] size = clsbtnSize.split(",");
                                double parseDouble = 0;
                                try {
                                    parseDouble = Double.parseDouble(size[0]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    log(" parseDouble failed" + e);
                                }
                                int width = 0;
                                if (parseDouble != 0) {
                                    width = (int) (parseDouble * density + 0.5);
                                }
                                log(" width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                                if (instertitial != null) {
                                    instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
                                }
                            }
                        }
                        if (instertitial != null) {
                            instertitial.load();
                        }
                    }
                });

                // Returns true once the work is posted; the outcome comes through the listener.
                return true;
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        if (instertitial != null) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the view already has a parent, nothing is done, because Android throws
                    // when a view that has a parent is added again.
                    if (((ViewGroup) instertitial.getParent()) != null) {
                        return;
                    }
                    // The start-show event is reported before the view is attached and shown.
                    ApiEventReporter.getInstance().reportEvent(
                            ApiEventReporter.api_ad_adapter_start_show, "itst", mApiId, mLocaionId);
                    ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    instertitial.show();
                }
            });
        }

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        // The result goes to the view only when data is non-null, and always goes to super.
        if (instertitial != null && data != null) {
            instertitial.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinishClearCache() {
        // Clearing the flag here stops a later close from being forwarded.
        isloaded = false;
        if (instertitial != null) {
            instertitial.onDestroy();
            instertitial = null;
        }
    }

    ApiInstertitialListener listener = new ApiInstertitialListener() {

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            // A display both notifies show and reports the show event.
            notifyShowAd();
            ApiEventReporter.getInstance().reportEvent(
                    ApiEventReporter.api_ad_adapter_show, "itst", mApiId, mLocaionId);
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A close is forwarded only if a load succeeded and no cache clear has happened since.
            if (isloaded) {
                log("关闭  ");
                notifyCloseAd();
            }
        }

        @Override
        public void onCompleted(View instertitial) {
        }

        @Override
        public void onRecieveSuccess(View view) {
            // Once the base class marks a timeout, a late success is dropped and the base is not
            // notified.
            if(!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // The number shown is the milliseconds since startRequestAd.
                log("请求成功  " + (System.currentTimeMillis() - time));
                isloaded = true;
                notifyRequestAdSuccess();
                ApiEventReporter.getInstance().reportEvent(
                        ApiEventReporter.api_ad_adapter_success, "itst", mApiId, mLocaionId);
            }
        }

        @Override
        public void onRecieveFailed(View view, final String info) {
            if(!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("请求失败 " + info);
                // The failure is passed on 1000 ms later through a Handler on the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyRequestAdFail(info);
                    }
                }, 1000);
            }
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }
    };


    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + msg);
    }

}
