package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner and native ad listener; every event is a no-op
 * until overridden.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
