package com.chartboost.heliumsdk.ad;

import android.content.Context;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import standin.AdPlaceholder;

/**
 * Stand-in for Helium's rewarded ad (the SDK is not here). A load (once the SDK has started)
 * reports it cached with the winning-bid info; a show plays a placeholder video: shown and
 * impression, clicked as the user taps, rewarded when it plays to the end, closed when the user
 * closes it.
 */
public class HeliumRewardedAd {
    private final Context context;
    private final String placementName;
    private HeliumFullscreenAdListener listener;
    private boolean cached;

    public HeliumRewardedAd(Context context, String placementName, HeliumFullscreenAdListener listener) {
        this.context = context;
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!HeliumSdk.isStarted()) {
                    listener.onAdCached(placementName, "", WinningBid.info(),
                            new ChartboostMediationAdException("Helium is not started"));
                    return;
                }
                cached = true;
                // The ad is reported as cached on the main thread with no network auction, unlike
                // Chartboost Mediation, which runs a bid request before reporting it cached.
                listener.onAdCached(placementName, WinningBid.loadId(), WinningBid.info(), null);
            }
        });
    }

    public void show() {
        if (listener == null) {
            return;
        }
        if (!cached) {
            listener.onAdShown(placementName, new ChartboostMediationAdException("no cached ad"));
            return;
        }
        cached = false;
        boolean shown = AdPlaceholder.showFullScreen(context, "Helium", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShown(placementName, null);
                    listener.onAdImpressionRecorded(placementName);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(placementName);
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onAdRewarded(placementName);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClosed(placementName, null);
                }
            }
        });
        if (!shown) {
            listener.onAdShown(placementName, new ChartboostMediationAdException("no activity to show in"));
        }
    }

    public void destroy() {
        cached = false;
        listener = null;
    }
}
