/*
 * After the Amazon SDK reports a successful init, requests an interstitial bid for the owner's
 * interstitial slot and routes the result through AmazonInterstitialAdLoadCallback.
 */
package com.jh.adapters;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;

class AmazonInterstitialInitCallback implements SdkInitManager.InitListener {

    final AmazonManager owner;

    final AmazonManager.AmazonInitListener listener;

    AmazonInterstitialInitCallback(AmazonManager owner, AmazonManager.AmazonInitListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onInitSucceed(Object initSdkType) {
        // The interstitial size takes only the slot id, with no width or height.
        DTBAdSize.DTBInterstitialAdSize interstitialAdSize = new DTBAdSize.DTBInterstitialAdSize(owner.amazonInterSlotId);
        DTBAdRequest dtbAdRequest = new DTBAdRequest();
        dtbAdRequest.setSizes(interstitialAdSize);
        dtbAdRequest.loadAd(new AmazonInterstitialAdLoadCallback(AmazonInterstitialInitCallback.this));
    }

    /**
     * Nothing reaches the listener when init fails.
     */
    @Override
    public void onInitFail(Object initSdkType) {

    }


}
