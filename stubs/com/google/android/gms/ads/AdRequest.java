package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: it carries the extras bundles given to
 * each mediation adapter or custom event class.
 */
public class AdRequest {
    final Map<Class<?>, Bundle> extras;

    AdRequest(Builder builder) {
        extras = new HashMap<>(builder.extras);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder() {
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass, networkExtras);
            return this;
        }

        public Builder addCustomEventExtrasBundle(Class<?> adapterClass, Bundle customEventExtras) {
            extras.put(adapterClass, customEventExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
