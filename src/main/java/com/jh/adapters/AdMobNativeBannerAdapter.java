/*
 * Requests an AdMob native ad and turns it into a rendered banner view. startRequestAd builds the
 * placement from the first two configured ids, but only loads once AdmobInitManager reports the
 * SDK is ready; otherwise it starts initialisation and returns false. When an ad arrives,
 * onNativeAdLoaded rejects it unless it has a headline, a call-to-action and at least one image,
 * and no video. It then wraps the ad in a NativeAdView and renders a NativeBannerView, reporting
 * success only after rendering succeeds. isTimeOut, set by requestTimeOut, makes later load
 * callbacks return early, and mHasBannerClick limits click reports to one per loaded ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class AdMobNativeBannerAdapter extends BaseBannerAdapter {

    //广告id
    private String mPid;

    //广告对象
    private NativeAd mNativeAd;
    /**
     * Kept as a field so requestTimeOut can call setTimeOut on a banner that is still being built
     * or rendered.
     */
    private com.jh.view.NativeBannerView nativeBannerView;
    private NativeAdView nativeAdView;
    /**
     * Reset for each newly loaded ad; onAdClicked and onAdOpened both check it, so a tap that
     * fires both callbacks reports one click.
     */
    private boolean mHasBannerClick = false;
    // 广告平台标识
    public static final int ADPLAT_ID = 144;


    public AdMobNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(viewGroup, context, bannerConfig, adzConfig, adListener);
    }


    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------A4g Native Banner " + msg);
    }


    /**
     * Validates the loaded ad, binds it to a NativeAdView, then builds and renders the banner;
     * every rejection reports a request failure instead of success.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");

            // A load that lands after requestTimeOut is ignored, so a request that has already
            // timed out is never also reported as successful.
            if (isTimeOut) {
                return;
            }
            // ctx must be an Activity here, since it is cast before isFinishing is checked; a
            // missing or finishing Activity drops the ad silently.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());
            
            // Headline and call-to-action are required because the banner uses them as its title
            // and button text.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            // Ads with video content are rejected, since the banner shows a single still image
            // taken from getImages.
            if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
                log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            // At least one image is required because setMainDrawable below reads index 0 of this
            // list.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");

            mNativeAd = unifiedNativeAd;
            mHasBannerClick = false;
            nativeAdView = new NativeAdView(ctx);
            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);
            TextView headlineView = new TextView(ctx);
            nativeAdView.setHeadlineView(headlineView);
            TextView bodyView = new TextView(ctx);
            nativeAdView.setBodyView(bodyView);
            TextView actionView = new TextView(ctx);
            nativeAdView.setCallToActionView(actionView);

            // setNativeAd is called only after the media, headline, body and call-to-action views
            // are registered, so the SDK can attach its tracking to those views.
            nativeAdView.setNativeAd(mNativeAd);

            // The timeout and Activity checks run again just before the banner is built and
            // rendered.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            com.jh.view.NativeBannerView.NativeBannerViewBuilder builder = new com.jh.view.NativeBannerView.NativeBannerViewBuilder();
            // The description falls back to the headline when the body is empty; for example, body
            // "" with headline "Shop" gives desc "Shop".
            nativeBannerView = builder
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(mNativeAd.getHeadline())
                    .setTitleView(headlineView)
                    .setDesc(TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getHeadline() : mNativeAd.getBody())
                    .setDescView(bodyView)
                    .setCtaText(mNativeAd.getCallToAction())
                    .setActionView(actionView)
                    .setMediaLayoutType(0)
                    .setFixType(2)
                    .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())
                    .build(ctx);

            // Success is reported only once rendering completes, and the rendered view is then
            // added to the container; a render failure counts as a failed request.
            nativeBannerView.render(new com.jh.view.NativeBannerView.NativeBannerRenderCallback() {
                @Override
                public void onRenderSuccess(com.jh.view.NativeBannerView view) {
                    notifyRequestAdSuccess();
                    addAdView(view);
                }

                @Override
                public void onRenderFail(String msg) {
                    log("render fail");
                    notifyRequestAdFail("onAdFailedToLoad");
                }
            });

        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            log("onAdClicked");

            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            log("onAdClosed");
        }

        // Load failures get the same timeout and Activity guards as the load path, and the SDK
        // error code is passed on in the failure message.
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Code to be executed when an ad request fails.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("FailedToLoad = " + adError.getCode());
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
        }

        @Override
        public void onAdImpression() {
            // Code to be executed when an impression is recorded
            // for an ad.
            log("onAdImpression");
            // Each impression the SDK records is reported as an ad show.
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            log("onAdLoaded");

        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    /**
     * Returns true only when a load has actually been started; every false return means no ad
     * callback will follow for this attempt.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        hideCloseBtn();
        String adIds = adPlatConfig.adIdVals;
        // For example, "a,b,c" yields three ids and the placement "a,b"; "a" yields one id and the
        // request is refused.
        String[] ids = adIds.split(",");

        log("ids : " + ids);

        if (ids.length < 2) {
            return false;
        }

        // The placement passed to AdLoader is the first two ids joined with a comma, not a single
        // id.
        mPid = ids[0] + "," + ids[1];

        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not yet initialised, this attempt only starts initialisation and returns
        // false, so a later request is needed to load an ad.
        if (!AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        log("start request");

        AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
        // Image URLs are not requested alone, so the SDK supplies drawables, which the banner
        // needs for getDrawable; multiple images are requested and the AdChoices icon is placed
        // top-left.
        builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener).withNativeAdOptions(
                new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(2)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());

        AdLoader adLoader = builder.build();
        adLoader.loadAd(getRequest(ctx));

        return true;
    }
    /**
     * Drops both listeners and destroys the loaded native ad.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }

        if (adListener != null) {
            adListener = null;
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public int getCostomSkipOutTime() {
        // Custom timeout for this adapter: 10 * 1000 = 10000 ms.
        return 10 * 1000;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // isTimeOut is set before finish so any load callback that arrives later returns early.
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    /**
     * Request building is delegated to AdmobManager with no extra parameters.
     */
    private AdRequest getRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null);
    }

}
