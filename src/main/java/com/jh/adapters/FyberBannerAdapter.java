/*
 * Requests a Fyber (Inneractive) banner and places it in the adapter's root view. startRequestAd
 * reads an app key and placement id from the configuration. If the Fyber SDK is not initialised
 * yet, it starts initialisation and declines the request. Otherwise it builds a new ad spot with a
 * view unit controller and attaches requestListener. On success the listener binds the ad into a
 * container and hands events to mAdListener, which forwards impressions, clicks and browser closes
 * to the base adapter. onFinishClearCache detaches and destroys the spot.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class FyberBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_ID = 678;
    private String mPid = "";
    private InneractiveAdSpot mBannerSpot;

    public FyberBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig,
                              AdPlatConfig adzConfig2, AdListeners.AdListener2 adListener2) {
        super(viewGroup,context, bannerConfig, adzConfig2, adListener2);
    }
    private void log(String msg){
        String TAG = "------Fyber Banner ";
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        if(requestListener != null){
            requestListener = null;
        }

        if(mAdListener != null){
            mAdListener = null;
        }

        if(mBannerSpot != null){
            // The request listener is detached before destroy, so a pending request cannot call
            // back into this adapter after cleanup.
            mBannerSpot.setRequestListener(null);
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
    }
    @Override
    public boolean startRequestAd() {
        String adIdValue = adPlatConfig.adIdVals;
        String[] split = adIdValue.split(",");
        // The configuration must hold at least two values, "appKey,placementId". The first is the
        // SDK app key and the second is the spot's placement id.
        if(split.length < 2){
            return false;
        }
        String appkey = split[0];
        mPid = split[1];
        log("pid : " + mPid);
        if(TextUtils.isEmpty(appkey) || mPid == null ){
            return false;
        }
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }

        boolean init = FyberSdkManager.getInstance().isInit();
        // The first call only starts SDK initialisation and returns false. Only a later call, made
        // once isInit() reports true, creates a spot and sends a request.
        if(!init){
            FyberSdkManager.getInstance().initSDK(ctx,appkey,null);
            return false;
        }

        // Any earlier spot is destroyed before it is replaced, so repeated requests do not keep
        // old spots alive.
        if(mBannerSpot!=null){
            mBannerSpot.destroy();
        }

        mBannerSpot = InneractiveAdSpotManager.get().createSpot();
        mBannerSpot.setMediationName(InneractiveMediationName.OTHER);
        InneractiveAdViewUnitController unitController = new InneractiveAdViewUnitController();
        // A view unit controller must be added before requesting, because the success callback
        // casts getSelectedUnitController() to InneractiveAdViewUnitController.
        mBannerSpot.addUnitController(unitController);
        InneractiveAdRequest request = new InneractiveAdRequest(mPid);


        mBannerSpot.setRequestListener(requestListener);
        mBannerSpot.requestAd(request);

        return true;
    }

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            // Callbacks from a spot other than the current mBannerSpot, such as a destroyed
            // earlier one, are ignored.
            if(mBannerSpot == null || adSpot != mBannerSpot){
                return;
            }
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onInneractiveSuccessfulAdRequest");
            RelativeLayout adContainer = new RelativeLayout(ctx);
            InneractiveAdViewUnitController adViewUnitController = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
            // The events listener is set on the controller before bindView, so impression and
            // click events from the bound view reach mAdListener.
            adViewUnitController.setEventsListener(mAdListener);
            adViewUnitController.bindView(adContainer);
            float density = ctx.getResources().getDisplayMetrics().density;
            int adWidth = adViewUnitController.getAdContentWidth();
            int adHeight = adViewUnitController.getAdContentHeight();
            // Content size is converted from pixels to dp by dividing by screen density. For
            // example, 960 px at density 3.0 becomes 320 dp.
            int width = Math.round(adWidth / density);
            int height = Math.round(adHeight / density);
            // Success is reported before the size check. The view is then added only when both
            // content dimensions are positive and a root view exists.
            notifyRequestAdSuccess();
            if (adViewUnitController.getAdContentWidth() > 0 && adViewUnitController.getAdContentHeight() > 0) {
                if(rootView != null){
                    addAdView(adContainer);
                }
            }
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode adRequestError) {
            log("onInneractiveFailedAdRequest errorCode : " + adRequestError);
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            // Connection errors and timeouts are reported as a network error and no-fill has its
            // own message. Every other code is reported with its enum text.
            if (adRequestError == InneractiveErrorCode.CONNECTION_ERROR || adRequestError == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(" net error 网络错误");
                return;
            } else if (adRequestError == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");
            } else {
                notifyRequestAdFail(" error："+ adRequestError);
            }

        }
    };



    /**
     * Of these banner view events, only impression, click and closing the internal browser reach
     * the base adapter. The rest are only logged.
     */
    private InneractiveAdViewEventsListener mAdListener = new InneractiveAdViewEventsListener() {
        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdResized");
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log("onAdEnteredErrorState");
        }

        @Override
        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdExpanded");
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillOpenExternalApp");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillCloseInternalBrowser");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdCollapsed");
        }
    };
}
