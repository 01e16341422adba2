/*
 * Passes the result of an Amazon video bid request to the listener of the init callback that made
 * it, tagged with the owner's video slot id.
 */
package com.jh.adapters;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

class AmazonVideoAdLoadCallback implements DTBAdCallback {

    final AmazonVideoInitCallback initCallback;

    AmazonVideoAdLoadCallback(AmazonVideoInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        initCallback.owner.log(" Video passAmazonExtraParameterIntoVideo onSuccess: ");
        // Success hands over the response with a null error. The slot id is read from the owner
        // only when this runs.
        initCallback.listener.onInitComplete(initCallback.owner.amazonVideoSlotId,dtbAdResponse,null);
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        initCallback.owner.log(" Video passAmazonExtraParameterIntoVideo onFailure: " + adError.getMessage());
        // Failure also reports through onInitComplete, with the response null and the error set.
        initCallback.listener.onInitComplete(initCallback.owner.amazonVideoSlotId,null,adError);
    }



}
