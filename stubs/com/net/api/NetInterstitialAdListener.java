package com.net.api;

/**
 * Stand-in for NetMarvel's NetInterstitialAdListener (the SDK is not here).
 */
public interface NetInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(NetAdError error);

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdClicked();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(NetAdError error);
}
