package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import standin.AdPlaceholder;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad loader: a load fills at once with a
 * placeholder native ad (see {@link NativeAd}), or fails when the ad unit id is empty.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                // The request and its extras are ignored here; any non-empty unit id fills, unlike
                // the SDK.
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1,
                                "Invalid request: the ad unit id is empty.", AdError.SDK_DOMAIN));
                    }
                    return;
                }
                if (nativeListener != null) {
                    nativeListener.onNativeAdLoaded(new NativeAd(adListener));
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The placeholder has one image and AdChoices nowhere, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
