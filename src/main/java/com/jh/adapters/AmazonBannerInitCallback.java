/*
 * Waits for the Amazon SDK init to succeed, then builds a single-size banner bid request and loads
 * it. An AmazonBannerAdLoadCallback reports the result to the same listener.
 */
package com.jh.adapters;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;

class AmazonBannerInitCallback implements SdkInitManager.InitListener {

    final AmazonManager owner;

    final AmazonManager.AmazonInitListener listener;

    AmazonBannerInitCallback(AmazonManager owner, AmazonManager.AmazonInitListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onInitSucceed(Object initSdkType) {
        AppLovinSdkUtils.Size rawSize = MaxAdFormat.BANNER.getSize();
        owner.log(" Banner passAmazonExtraParameterIntoBanner rawSize: "+rawSize.toString());
        // Width and height come from MAX's standard banner format, paired with the banner slot id
        // the owner parsed before starting init.
        DTBAdSize bannerAdSize = new DTBAdSize(rawSize.getWidth(), rawSize.getHeight(), owner.amazonBannerSlotId);
        DTBAdRequest dtbAdRequest = new DTBAdRequest();
        dtbAdRequest.setSizes(bannerAdSize);
        dtbAdRequest.loadAd(new AmazonBannerAdLoadCallback(AmazonBannerInitCallback.this));
    }

    /**
     * Init failure is not forwarded, so the listener receives no call in this case.
     */
    @Override
    public void onInitFail(Object initSdkType) {
    }

}
