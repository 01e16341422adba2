package com.bytedance.sdk.openadsdk.api.interstitial;

/**
 * Stand-in for Pangle's interstitial interaction callbacks.
 */
public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
