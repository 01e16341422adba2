package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings; the stand-in config has no fetch interval to
 * honour.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /**
         * Ignores the seconds; the real builder keeps the interval.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
