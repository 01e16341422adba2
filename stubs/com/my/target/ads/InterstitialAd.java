package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

/**
 * Stand-in for myTarget's interstitial (the SDK is not here); load and show are FullScreenAd's.
 */
public class InterstitialAd extends FullScreenAd<InterstitialAd.InterstitialAdListener> {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError error, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    public InterstitialAd(int slotId, Context context) {
        super(slotId, context);
    }

    @Override
    void onLoad(InterstitialAdListener listener) {
        listener.onLoad(this);
    }

    @Override
    void onNoAd(InterstitialAdListener listener, IAdLoadingError error) {
        listener.onNoAd(error, this);
    }

    @Override
    void onDisplay(InterstitialAdListener listener) {
        listener.onDisplay(this);
    }

    @Override
    void onClick(InterstitialAdListener listener) {
        listener.onClick(this);
    }

    @Override
    void onCompleted(InterstitialAdListener listener) {
        listener.onVideoCompleted(this);
    }

    @Override
    void onDismiss(InterstitialAdListener listener) {
        listener.onDismiss(this);
    }
}
