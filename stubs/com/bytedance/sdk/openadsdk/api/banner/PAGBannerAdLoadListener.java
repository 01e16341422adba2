package com.bytedance.sdk.openadsdk.api.banner;

/**
 * Stand-in for Pangle's banner load callbacks.
 */
public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
