package com.net.api;

/**
 * Stand-in for NetMarvel's NetRewardVideoAdListener (the SDK is not here).
 */
public interface NetRewardVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(NetAdError error);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(NetAdError error);

    void onRewardedVideoAdPlayClicked();

    void onReward();

    void onRewardedVideoAdClosed();
}
