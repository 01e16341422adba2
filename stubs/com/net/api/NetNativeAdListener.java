package com.net.api;

/**
 * Stand-in for NetMarvel's NetNativeAdListener (the SDK is not here).
 */
public interface NetNativeAdListener {
    void onAdLoaded(String adId);

    void adImpression();

    void adClicked();

    void onError(NetAdError error);
}
