package net.pubnative.lite.sdk.rewarded;

import android.content.Context;

import net.pubnative.lite.sdk.HyBidFullScreenAd;

/**
 * Stand-in for HyBid's rewarded ad (the SDK is not here); load and show are HyBidFullScreenAd's.
 * The reward comes when the video plays to the end.
 */
public class HyBidRewardedAd extends HyBidFullScreenAd<HyBidRewardedAd.Listener> {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        super(context, zoneId, listener, true);
    }

    @Override
    protected void onLoaded(Listener listener) {
        listener.onRewardedLoaded();
    }

    @Override
    protected void onLoadFailed(Listener listener, Throwable error) {
        listener.onRewardedLoadFailed(error);
    }

    @Override
    protected void onShown(Listener listener) {
        listener.onRewardedOpened();
    }

    @Override
    protected void onClick(Listener listener) {
        listener.onRewardedClick();
    }

    @Override
    protected void onCompleted(Listener listener) {
        listener.onReward();
    }

    @Override
    protected void onClosed(Listener listener) {
        listener.onRewardedClosed();
    }
}
