package com.net.api;

/**
 * Stand-in for NetMarvel's NetBannerAdListener (the SDK is not here).
 */
public interface NetBannerAdListener {
    void onAdLoaded(String adId);

    void adImpression();

    void adClicked();

    void onError(NetAdError error);
}
