package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Meta Audience Network's interstitial. A load fills at once (it fails only without
 * a placement id); show() puts up the plain placeholder (standin.AdPlaceholder) over the ad's
 * activity, or the one in front, and reports displayed, impression, clicks and dismissal as the
 * user goes. An ad shows once.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (invalidated || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Turns true only after a successful show or a destroy; unlike the real SDK, this stub never
     * invalidates a loaded ad when it expires.
     */
    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) {
            return false;
        }
        boolean shown = AdPlaceholder.showFullScreen(context, "Audience Network", false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        if (!shown) {
            return false;
        }
        invalidated = true;
        return true;
    }

    public void destroy() {
        invalidated = true;
        loaded = false;
        listener = null;
    }

    /** Stand-in for the interstitial's load settings. */
    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener l) {
            listener = l;
            return this;
        }

        /** The stand-in fills without an auction, so the bid payload is not read. */
        public InterstitialAdLoadConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
