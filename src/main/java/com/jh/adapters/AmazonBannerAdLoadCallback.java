/*
 * Forwards the result of an Amazon banner bid request to the listener held by the init callback
 * that started it, tagged with the owner's banner slot id.
 */
package com.jh.adapters;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

class AmazonBannerAdLoadCallback implements DTBAdCallback {

    final AmazonBannerInitCallback initCallback;

    AmazonBannerAdLoadCallback(AmazonBannerInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        initCallback.owner.log(" Banner passAmazonExtraParameterIntoBanner onSuccess: ");
        // Success passes the response with a null error. The slot id is read from the owner when
        // the response arrives, so a later banner init can have replaced it.
        initCallback.listener.onInitComplete(initCallback.owner.amazonBannerSlotId,dtbAdResponse,null);
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        initCallback.owner.log(" Banner passAmazonExtraParameterIntoBanner onFailure: " + adError.getMessage());
        // Failure also goes through onInitComplete, with a null response, so the listener must
        // check which argument is set.
        initCallback.listener.onInitComplete(initCallback.owner.amazonBannerSlotId,null,adError);
    }



}
