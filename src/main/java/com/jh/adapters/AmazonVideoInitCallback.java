/*
 * Once the Amazon SDK has initialized, requests a video bid for the owner's video slot and hands
 * the result to AmazonVideoAdLoadCallback.
 */
package com.jh.adapters;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;

class AmazonVideoInitCallback implements SdkInitManager.InitListener {

    final AmazonManager owner;

    final AmazonManager.AmazonInitListener listener;

    AmazonVideoInitCallback(AmazonManager owner, AmazonManager.AmazonInitListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onInitSucceed(Object initSdkType) {
        // The video size is fixed at 320x480, with the slot id taken from the owner at this
        // moment.
        DTBAdSize.DTBVideo videoSize = new DTBAdSize.DTBVideo(320, 480, owner.amazonVideoSlotId);
        DTBAdRequest dtbAdRequest = new DTBAdRequest();
        dtbAdRequest.setSizes(videoSize);
        dtbAdRequest.loadAd(new AmazonVideoAdLoadCallback(AmazonVideoInitCallback.this));
    }

    /**
     * Init failure produces no listener call.
     */
    @Override
    public void onInitFail(Object initSdkType) {

    }


}
