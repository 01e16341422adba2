/*
 * Loads ironSource demand-only banners into the base adapter's container. startRequestAd reads the
 * app key and instance id, starts SDK init and fails this attempt if the SDK is not ready.
 * Otherwise it destroys the previously recorded banner instance, records its own in the shared
 * mediation manager, and creates and loads the banner on the UI thread. The listener forwards
 * load, failure, show and click events to the base notifiers and drops most of them after a
 * timeout or once the activity is finishing. onFinishClearCache detaches the layout and its
 * listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class IronSourceBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 647;
    ISDemandOnlyBannerLayout bannerLayout;
    private String appKey;
    private String mInstanceID;
    private static final String INSTANCE_ID = "instance_id";

    public IronSourceBannerAdapter(ViewGroup viewgroup, Context context, BannerConfig config,
                                   AdPlatConfig adzConfig2, AdListeners.AdListener2 listener) {
        super(viewgroup, context, config, adzConfig2, listener);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals needs at least two comma-separated parts, the app key first and the instance id
        // second; for example "k,7" gives appKey "k" and instance "7", and any further parts are
        // ignored.
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 2) {
            return false;
        }
        appKey = adid[0];
        mInstanceID = adid[1];

        log("广告开始 pid : " + mInstanceID + ", appKey : " + appKey);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID)) {
            return false;
        }
        // ctx is cast to Activity here and in every SDK call, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not initialised yet, init is started and this request reports failure at
        // once; only a later request can load.
        if (!IronSourceMediationManager.getInstance().isInit()) {
            IronSourceMediationManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }


        // The shared manager tracks a single banner instance id, so the previous banner is
        // destroyed before this adapter's id replaces it.
        String instance_id = IronSourceMediationManager.getInstance().getBannerInstanceId();
        if (instance_id != null) {
            IronSource.destroyISDemandOnlyBanner(instance_id);
        }
        IronSourceMediationManager.getInstance().setBannerInstanceId(mInstanceID);

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Layout creation and loading happen on the UI thread, so startRequestAd returns
                // true before the load has started.
                load();
            }
        });


        return true;
    }

    @Override
    public void onPause() {
        IronSource.onPause((Activity) ctx);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity) ctx);
    }

    @Override
    public void onFinishClearCache() {
        if (bannerListener != null) {
            bannerListener = null;
        }
        // Removes the banner from the container, empties it and unhooks the listener so later SDK
        // callbacks no longer reach this adapter.
        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            bannerLayout.removeAllViews();
            bannerLayout.setBannerDemandOnlyListener(null);
            bannerLayout = null;
        }
    }

    ISDemandOnlyBannerListener bannerListener = new ISDemandOnlyBannerListener() {
        @Override
        public void onBannerAdLoaded(String instanceId) {
            // A result that arrives after the request timed out or while the activity is finishing
            // is dropped and not reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("instanceId :" + mInstanceID);
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The failure text combines the callback's instance id with the SDK's error message
            // and error code, and that text is passed on as the failure reason.
            String error = "onBannerAdLoadFailed:" + instanceId + " error:" + ironSourceError.getErrorMessage()
                    + " ErrorCode：" + ironSourceError.getErrorCode();

            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onBannerAdShown(String instanceId) {
            // The shown event is logged before the check, but it is only reported while the
            // request has not timed out and the activity is still alive.
            log("onBannerAdShown :" + instanceId);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyShowAd();
        }

        @Override
        public void onBannerAdClicked(String instanceId) {
            log("onBannerAdClicked :" + instanceId);
            // Unlike load, failure and show, clicks are reported without the timeout or finishing
            // check.
            notifyClickAd();
        }

        @Override
        public void onBannerAdLeftApplication(String instanceId) {
            log("onBannerAdLeftApplication :" + instanceId);
        }
    };

    private void load() {
        // Creates a standard BANNER-size layout, then hooks the listener and attaches the layout
        // to the container before the load call.
        bannerLayout = IronSource.createBannerForDemandOnly((Activity) ctx, ISBannerSize.BANNER);
        // 监听
        bannerLayout.setBannerDemandOnlyListener(bannerListener);
        // 将视图添加到您的容器中
        addAdView(bannerLayout);

        if (bannerLayout != null) {
            log("开始加载");
            IronSource.loadISDemandOnlyBanner((Activity) ctx, bannerLayout, mInstanceID);
        }
    }

    private void log(String msg) {
        // The log tag starts with this configuration's platId, so output from different placements
        // can be told apart.
        String tag = adPlatConfig.platId + "------Ironsource  Banner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }
}
