package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

import net.pubnative.lite.sdk.HyBidFullScreenAd;

/**
 * Stand-in for HyBid's interstitial (the SDK is not here); load and show are HyBidFullScreenAd's.
 */
public class HyBidInterstitialAd extends HyBidFullScreenAd<HyBidInterstitialAd.Listener> {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        super(context, zoneId, listener, false);
    }

    @Override
    protected void onLoaded(Listener listener) {
        listener.onInterstitialLoaded();
    }

    @Override
    protected void onLoadFailed(Listener listener, Throwable error) {
        listener.onInterstitialLoadFailed(error);
    }

    @Override
    protected void onShown(Listener listener) {
        listener.onInterstitialImpression();
    }

    @Override
    protected void onClick(Listener listener) {
        listener.onInterstitialClick();
    }

    @Override
    protected void onClosed(Listener listener) {
        listener.onInterstitialDismissed();
    }
}
