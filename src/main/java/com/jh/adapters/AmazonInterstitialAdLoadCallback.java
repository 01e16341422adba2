/*
 * Forwards the result of an Amazon interstitial bid request to the listener held by the init
 * callback that issued it, tagged with the owner's interstitial slot id.
 */
package com.jh.adapters;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

class AmazonInterstitialAdLoadCallback implements DTBAdCallback {

    final AmazonInterstitialInitCallback initCallback;

    AmazonInterstitialAdLoadCallback(AmazonInterstitialInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        initCallback.owner.log(" Inter passAmazonExtraParameterIntoInter onSuccess: ");
        // The response goes out with a null error. The slot id is read from the owner at callback
        // time, not at request time.
        initCallback.listener.onInitComplete(initCallback.owner.amazonInterSlotId,dtbAdResponse,null);
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        initCallback.owner.log(" Inter passAmazonExtraParameterIntoInter onFailure: " + adError.getMessage());
        // Failure uses onInitComplete too, with a null response, so the listener tells the cases
        // apart by which argument is null.
        initCallback.listener.onInitComplete(initCallback.owner.amazonInterSlotId,null,adError);
    }



}
