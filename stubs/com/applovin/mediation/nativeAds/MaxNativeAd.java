package com.applovin.mediation.nativeAds;

/**
 * Stand-in for AppLovin MAX's native ad assets: the placeholder's media is 1.91:1.
 */
public class MaxNativeAd {
    MaxNativeAd() {
    }

    /**
     * Fixed here; the SDK gives the media's own ratio.
     */
    public float getMediaContentAspectRatio() {
        return 1.91f;
    }
}
