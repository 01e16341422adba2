package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS DTBAdCallback (the SDK is not here): the bid request's result.
 */
public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
