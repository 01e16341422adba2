/*
 * Loads and shows a Fyber full-screen interstitial. startRequestAd reads the app id and placement
 * id from adIdVals, initializes the SDK through FyberSdkManager, and only after that init succeeds
 * builds a new ad spot and requests the placement. requestListener turns the result into
 * notifyRequestAdSuccess or notifyRequestAdFail. startShowAd runs on the UI thread: it attaches
 * eventsListener and a video controller to the spot's selected unit controller and calls show, and
 * the SDK events then become show, click and close notifications. mInterstitialSpot is the shared
 * state: each request replaces it, isLoaded and startShowAd read it, and onFinishClearCache
 * destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class FyberInterstitialAdapter extends BaseInterstitialAdapter {
    //配置平台的id
    public static final int ADPLAT_ID = 678;
    //广告实例
    private InneractiveAdSpot mInterstitialSpot;


    /**
     * 广告请求监听
     */
    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            // Drops callbacks from a spot that a newer request has already destroyed and replaced,
            // so a late success from the old spot cannot report a load.
            if (inneractiveAdSpot != mInterstitialSpot)
            {
                return;
            }
            log("Interstitial loaded successfully!");
            notifyRequestAdSuccess();
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            // Builds the failure message from the SDK error code: connection error and connection
            // timeout share the network text, NO_FILL has its own text, and any other code is
            // appended as it is.
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR ||
                    inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(" net error 网络错误");
            } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");
            } else {
                notifyRequestAdFail(" error：" + inneractiveErrorCode);
            }
        }
    };
    /**
     * 广告事件监听器
     */
    private InneractiveFullscreenAdEventsListener eventsListener = new InneractiveFullscreenAdEventsListener() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdImpression");
            // The SDK impression, not the show() call, is what counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillOpenExternalApp");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log("onAdEnteredErrorState");
            // A display error is reported as a close so the caller treats the ad as finished
            // instead of waiting for a dismissal.
            notifyCloseAd();
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdDismissed");
            notifyCloseAd();
        }
    };

    /**
     * Video events are only logged; progress updates are ignored.
     */
    private VideoContentListener videoContentListener = new VideoContentListener() {
        @Override
        public void onProgress(int i, int i1) {

        }

        @Override
        public void onCompleted() {
            log("Interstitial: Got video content completed event");
        }

        @Override
        public void onPlayerError() {
            log("Interstitial: Got video content play error event");

        }
    };

    public FyberInterstitialAdapter(Context context, InterstitialConfig interstitialConfig,
                                    AdPlatConfig adzConfig, AdListeners.InterstitialListener adListener) {
        super(context, interstitialConfig, adzConfig, adListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Fyber Interstitial " + msg);
    }

    /**
     * 检测广告是否准备就绪
     */
    @Override
    public boolean isLoaded() {
        // Needs both a spot and SDK readiness, so this is false before any request and after
        // onFinishClearCache.
        return mInterstitialSpot != null && mInterstitialSpot.isReady();
    }

    /**
     * 清理数据
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mInterstitialSpot != null) {
            mInterstitialSpot.destroy();
            // Nulling after destroy makes isLoaded return false and makes startShowAd skip the
            // destroyed spot.
            mInterstitialSpot = null;
        }
    }

    /**
     * 广告请求超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout ends this adapter through the base class finish().
        finish();
    }

    /**
     * 需要获取ID的接口，并传入相应的SDK中！
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is "appId,placementId": "abc,123" gives appId "abc" and placementId "123".
        // "abc," splits to one element, because split drops trailing empty strings, so it returns
        // false here. ",123" gives two elements and is rejected by the isEmpty check below.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return false;
        }
        final String appId = keys[0];
        final String placementId = keys[1];
        log("pid : " + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        // The whole adIdVals string is passed to init, not only the app id. The request starts
        // only in onInitSucceed, so the load result arrives later through requestListener.
        FyberSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start request");
                // Destroys the previous spot before it is replaced, so only one live spot is kept.
                // The identity check in requestListener depends on this.
                if (mInterstitialSpot != null) {
                    mInterstitialSpot.destroy();
                }
                mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
                mInterstitialSpot.setMediationName(InneractiveMediationName.OTHER);
                InneractiveFullscreenUnitController contentController = new InneractiveFullscreenUnitController();
                // The full-screen unit controller must be added before requestAd. startShowAd
                // later casts the selected unit controller to this type.
                mInterstitialSpot.addUnitController(contentController);
                InneractiveAdRequest request = new InneractiveAdRequest(placementId);
                // The listener is set before requestAd so that the result callback has a receiver.
                mInterstitialSpot.setRequestListener(requestListener);
                mInterstitialSpot.requestAd(request);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // Returns true as soon as init is started; success or failure is reported asynchronously.
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        // show() needs a live Activity, so a missing or finishing context skips the display.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        //展示广告前，需要判断广告是否有效
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the posted runnable, because the spot can be
                // cleared or replaced between posting and running.
                if (mInterstitialSpot != null && mInterstitialSpot.isReady()) {
                    // This cast holds because the only unit controller added in onInitSucceed is a
                    // full-screen one.
                    InneractiveFullscreenUnitController selectedUnitController = (InneractiveFullscreenUnitController) mInterstitialSpot.getSelectedUnitController();
                    selectedUnitController.setEventsListener(eventsListener);
                    // A new video content controller is attached on each show so that video
                    // completion and errors are logged.
                    InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
                    videoController.setEventsListener(videoContentListener);
                    selectedUnitController.addContentController(videoController);
                    selectedUnitController.show((Activity)ctx);
                } else {
                    log("The Interstitial ad is not ready yet.");
                }
            }
        });
    }

}
