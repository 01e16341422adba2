package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

/**
 * Stand-in for Chartboost's rewarded callback (the SDK is not here): the interstitial events and
 * the reward.
 */
public interface RewardedCallback extends InterstitialCallback {
    void onRewardEarned(RewardEvent event);
}
