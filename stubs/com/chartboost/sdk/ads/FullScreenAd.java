package com.chartboost.sdk.ads;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import standin.AdPlaceholder;

/**
 * Part of the Chartboost stand-in (not an SDK class): what its interstitial and rewarded ad share.
 * Cache reports the ad loaded once the SDK has started; show puts up a placeholder (a video earns
 * the reward when it plays to the end): shown and impression, clicked as the user taps, dismissed
 * when the user closes it.
 */
abstract class FullScreenAd {
    private final String location;
    private final InterstitialCallback callback;
    private final boolean video;
    private boolean cached;

    FullScreenAd(String location, InterstitialCallback callback, boolean video) {
        this.location = location;
        this.callback = callback;
        this.video = video;
    }

    /**
     * Only a not-started SDK fails here; no ad is requested, so cache errors the real SDK can
     * report for a failed request, such as NO_AD_FOUND, never occur.
     */
    public void cache() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!Chartboost.isSdkStarted()) {
                    callback.onAdLoaded(new CacheEvent(location), new CacheError(CacheError.Code.SESSION_NOT_STARTED,
                            new IllegalStateException("Chartboost is not started")));
                    return;
                }
                cached = true;
                callback.onAdLoaded(new CacheEvent(location), null);
            }
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        final ShowEvent event = new ShowEvent(location);
        if (!cached) {
            callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD, new IllegalStateException("no cached ad")));
            return;
        }
        callback.onAdRequestedToShow(event);
        boolean shown = AdPlaceholder.showFullScreen(Chartboost.context(), "Chartboost", video, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                cached = false;
                callback.onAdShown(event, null);
                callback.onImpressionRecorded(new ImpressionEvent(location));
            }

            @Override
            public void onClicked() {
                callback.onAdClicked(new ClickEvent(location), null);
            }

            @Override
            public void onCompleted() {
                if (callback instanceof RewardedCallback) {
                    ((RewardedCallback) callback).onRewardEarned(new RewardEvent(location));
                }
            }

            @Override
            public void onClosed() {
                callback.onAdDismiss(new DismissEvent(location));
            }
        });
        if (!shown) {
            callback.onAdShown(event, new ShowError(ShowError.Code.NO_ACTIVITY, new IllegalStateException("no activity to show in")));
        }
    }
}
