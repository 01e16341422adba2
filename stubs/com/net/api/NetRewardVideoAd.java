package com.net.api;

import android.content.Context;

/**
 * Stand-in for NetMarvel's NetRewardVideoAd (the SDK is not here); load and show are
 * FullScreenAd's: play start; a tap is a click; closing it completes the video: play end, reward,
 * then closed.
 */
public class NetRewardVideoAd extends FullScreenAd<NetRewardVideoAdListener> {
    public NetRewardVideoAd(Context context, String placementId) {
        super("NetMarvel rewarded video");
    }

    public void setMNRewardVideoAdListener(NetRewardVideoAdListener listener) {
        setListener(listener);
    }

    @Override
    void onLoaded(NetRewardVideoAdListener listener) {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    void onShown(NetRewardVideoAdListener listener) {
        listener.onRewardedVideoAdPlayStart();
    }

    @Override
    void onClicked(NetRewardVideoAdListener listener) {
        listener.onRewardedVideoAdPlayClicked();
    }

    @Override
    void onClosed(NetRewardVideoAdListener listener) {
        listener.onRewardedVideoAdPlayEnd();
        listener.onReward();
        listener.onRewardedVideoAdClosed();
    }
}
