/*
 * Banner adapter that loads a native ad through AppLovin MAX and renders it as a banner-shaped
 * view. startRequestAd creates a MaxNativeAdLoader. When an ad loads, its network name may rewrite
 * the configured platform id; renderBannerView then builds a NativeBannerView, binds its child
 * views into a MaxNativeAdView and has the loader render the ad into it, reporting success with
 * the ad's revenue as price. startShowAd later attaches that view, and onFinishClearCache detaches
 * it and destroys the ad and the loader. If the SDK is not initialized, the request starts init
 * and fails.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.jh.view.NativeBannerView;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class AppLovinNativeBannerAdapter extends BaseBannerAdapter {
    /**
     * Network names from the loaded MaxAd that setBidPlatformId maps to platform ids 145 and 146.
     */
    private final static String NETWORKNAME = "AppLovin";
    private final static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private MaxNativeAdView maxNativeAdView;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd;
    /**
     * Copy of the configured platform id taken at the first request, because setBidPlatformId
     * later overwrites adPlatConfig.platId; it only labels log lines.
     */
    private int platId = 0;
    private String mPid;

    public static final int ADPLAT_C2S_ID = 145;

    public AppLovinNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig,
                                       AdListeners.AdListener2 listener) {
        super(viewGroup, context, bannerConfig, adzConfig, listener);
    }

    /**
     * Called from the load callback after loadedNativeAd is set; the price reaches
     * notifyRequestAdSuccess only if rendering succeeds.
     */
    private void renderBannerView(final double price) {
        MaxNativeAd nativeAd = loadedNativeAd.getNativeAd();

        FrameLayout layout = new FrameLayout(ctx);

        // The media content aspect ratio goes to the builder together with fixed render type,
        // media layout and fix type settings.
        NativeBannerView.NativeBannerViewBuilder builder = new NativeBannerView.NativeBannerViewBuilder()
                .setRenderType(2)
                .setNativeAdLayout(layout)
                .setMediaLayoutType(3)
                .setFixType(2)
                .setRatio(nativeAd.getMediaContentAspectRatio());

        NativeBannerView nativeBannerView = builder.build(ctx);

        nativeBannerView.render(new NativeBannerView.NativeBannerRenderCallback() {
            @Override
            public void onRenderFail(String message) {
                log("onRenderFail ");
                notifyRequestAdFail("");
            }

            @Override
            public void onRenderSuccess(NativeBannerView successView) {
                log("onRenderSuccess ");
                MaxNativeAdView view = createNativeAdView(successView);
                maxNativeAdView = view;
                // The loader, the ad and the root view must all still exist; otherwise the request
                // is reported as failed instead of succeeding.
                if (nativeAdLoader != null && loadedNativeAd != null && rootView != null) {
                    nativeAdLoader.render(view, loadedNativeAd);
                    notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdFail("");
                }
            }
        });
    }

    /**
     * Binds the rendered view's resource ids for media, title, body, icon, options and
     * call-to-action, so MAX can fill them when the loader renders the ad.
     */
    private MaxNativeAdView createNativeAdView(NativeBannerView successView) {
        View nativeAdLayout = successView;
        MaxNativeAdViewBinder.Builder binder = new MaxNativeAdViewBinder.Builder(nativeAdLayout)
                .setMediaContentViewGroupId(successView.getMediaViewResId())
                .setTitleTextViewId(successView.getTitleResId())
                .setBodyTextViewId(successView.getDescResId())
                .setIconImageViewId(successView.getIconViewResId())
                .setOptionsContentViewGroupId(successView.getAdchoiceViewResId())
                .setCallToActionButtonId(successView.getActionResId());
        MaxNativeAdViewBinder build = binder.build();

        MaxNativeAdView nativeAdView = new MaxNativeAdView(build, ctx);
        return nativeAdView;
    }

    @Override
    public int getAdPlatId() {
        // While bidding, the platform id reported is 145; otherwise it is 0.
        if (isBidding()) {
            // Return ID for Plat Form
            return ADPLAT_C2S_ID;
        } else {
            return 0;
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Teardown runs on the UI thread and only if a view was built. The view is
                // detached from rootView, then the ad and the loader are destroyed and the ad
                // reference is cleared.
                if (maxNativeAdView != null) {
                    if (rootView != null) {
                        rootView.removeView(maxNativeAdView);
                        maxNativeAdView = null;
                    }

                    if (nativeAdLoader != null && loadedNativeAd != null) {
                        nativeAdLoader.destroy(loadedNativeAd);
                        nativeAdLoader.destroy();
                        loadedNativeAd = null;
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean startRequestAd() {
        String adIdStr = adPlatConfig.adIdVals;
        final String[] adIds = adIdStr.split(",");

        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];

        if (platId == 0) {
            platId = adPlatConfig.platId;
        }

        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Without an initialized SDK, the mediation provider is set to max and init is started
        // with no listener. This request returns false, so only a later request can load.
        if (!ApplovinSdkManager.getInstance().isInit()) {
            ApplovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            ApplovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }


        // A new loader is created for each request, replacing any previous one.
        nativeAdLoader = new MaxNativeAdLoader(mPid, ctx);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, final MaxAd ad) {
                log("onNativeAdLoaded MaxNativeAdView " + nativeAdView + " MaxAd " + ad);
                // Results that arrive after a timeout or while the Activity is finishing are
                // dropped.
                if (isTimeOut) {
                    return;
                }

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                // A null ad is reported as a failure with an empty reason.
                if (ad == null) {
                    notifyRequestAdFail("");
                } else {

                    // The ad's revenue becomes the bid price passed to renderBannerView; the
                    // precision is only logged.
                    String precision = ad.getRevenuePrecision();
                    double price = ad.getRevenue();
                    String networkName = ad.getNetworkName();
                    log("Max auction success price " + price + " network " + networkName + " getRevenuePrecision " + precision);
                    loadedNativeAd = ad;

                    // Rewrites adPlatConfig.platId from the winning network before rendering, e.g.
                    // network APPLOVIN_EXCHANGE gives 145 + 1 = 146.
                    setBidPlatformId(networkName);
                    renderBannerView(price);
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                log(" onNativeAdLoadFailed error" + error.getMessage());
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                notifyRequestAdFail("");
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
                log(" onNativeAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                // Ad expiration callback
                log(" onNativeAdExpired ");
            }
        });
        if (nativeAdLoader != null) {
            nativeAdLoader.loadAd();
        }
        return true;
    }

    private void setBidPlatformId(String networkName) {
        // Unknown network names leave the platform id unchanged.
        switch (networkName) {
            case NETWORKNAME:
                adPlatConfig.platId = ADPLAT_C2S_ID;
                break;
            case NETWORKNAME_EXCHANGE:
                adPlatConfig.platId = ADPLAT_C2S_ID + 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("show banner");
        // The view is added only when an ad was loaded; notifyShowAd fires before the view is
        // attached.
        if (loadedNativeAd != null) {
            notifyShowAd();
            addAdView(maxNativeAdView);
        }
    }

    private void log(String msg) {
        String tag = platId + "------Max C2S Native Banner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

}
