package com.facebook.ads;

import android.content.Context;

import java.util.List;

import standin.AdPlaceholder;

/**
 * Stand-in for Meta Audience Network's initialisation: it succeeds, and the listener hears it on
 * the main thread.
 */
public class AudienceNetworkAds {

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            listener = initListener;
            return this;
        }

        /** The stand-in prefetches nothing, so the placement ids are not needed. */
        public InitSettingsBuilder withPlacementIds(List<String> placementIds) {
            return this;
        }

        /**
         * Always reports success once the posted runnable runs, unlike the real SDK, whose
         * InitResult can report a failed start; the context and placement ids play no part.
         */
        public void initialize() {
            final InitListener l = listener;
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onInitialized(new InitResult(true, "Initialized"));
                    }
                }
            });
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return message;
        }
    }
}
