package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for Pangle's rewarded load callbacks.
 */
public interface PAGRewardedAdLoadListener {
    void onAdLoaded(PAGRewardedAd ad);

    void onError(int code, String message);
}
