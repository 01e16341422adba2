package com.net.api;

import android.content.Context;

/**
 * Stand-in for NetMarvel's NetInterstitialAd (the SDK is not here); load and show are
 * FullScreenAd's: show, video start; a tap is a click; closing it reports video end, then close.
 */
public class NetInterstitialAd extends FullScreenAd<NetInterstitialAdListener> {
    public NetInterstitialAd(Context context, String placementId) {
        super("NetMarvel interstitial");
    }

    public void setNMInterstitialAdListener(NetInterstitialAdListener listener) {
        setListener(listener);
    }

    @Override
    void onLoaded(NetInterstitialAdListener listener) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    void onShown(NetInterstitialAdListener listener) {
        listener.onInterstitialAdShow();
        listener.onInterstitialAdVideoStart();
    }

    @Override
    void onClicked(NetInterstitialAdListener listener) {
        listener.onInterstitialAdClicked();
    }

    @Override
    void onClosed(NetInterstitialAdListener listener) {
        listener.onInterstitialAdVideoEnd();
        listener.onInterstitialAdClose();
    }
}
