package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Meta Audience Network's native ad base: loading, and the load settings. A load
 * fills at once with placeholder assets (it fails only without a placement id).
 */
public abstract class NativeAdBase implements Ad {
    final String placementId;
    NativeAdListener listener;
    boolean loaded;
    boolean destroyed;

    /**
     * The context is ignored here; the SDK needs it to load and show the ad, while this stub never
     * loads.
     */
    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(NativeAdBase.this, new AdError(1001, "No fill"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(NativeAdBase.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /** Stand-in for the native ad's load settings. */
    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener l) {
            listener = l;
            return this;
        }

        /** The stand-in fills without an auction, so the bid payload is not read. */
        public NativeAdLoadConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
