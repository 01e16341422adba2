package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad options. The stand-in's placeholder native
 * ad does not depend on them.
 */
public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;

    NativeAdOptions() {
    }

    public static final class Builder {
        public Builder() {
        }

        /**
         * Every setter here ignores its argument, unlike the real SDK's options.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public Builder setMediaAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setRequestMultipleImages(boolean multiple) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
