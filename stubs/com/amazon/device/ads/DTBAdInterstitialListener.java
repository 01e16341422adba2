package com.amazon.device.ads;

import android.view.View;

/**
 * Stand-in for Amazon APS DTBAdInterstitialListener (the SDK is not here).
 */
public interface DTBAdInterstitialListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);

    default void onVideoCompleted(View view) {
    }
}
