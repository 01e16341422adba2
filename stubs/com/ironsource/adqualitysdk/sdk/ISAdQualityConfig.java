package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for AdQuality's init config (the SDK is not here): user id, test mode, log level and
 * the init listener.
 */
public class ISAdQualityConfig {
    private final String userId;
    private final boolean testMode;
    private final ISAdQualityLogLevel logLevel;
    private final ISAdQualityInitListener initListener;

    private ISAdQualityConfig(Builder b) {
        this.userId = b.userId;
        this.testMode = b.testMode;
        this.logLevel = b.logLevel;
        this.initListener = b.initListener;
    }

    /** Stand-in internal: who to tell how init went. */
    public ISAdQualityInitListener getAdQualityInitListener() {
        return initListener;
    }

    public static class Builder {
        private String userId;
        private boolean testMode;
        private ISAdQualityLogLevel logLevel;
        private ISAdQualityInitListener initListener;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setLogLevel(ISAdQualityLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setAdQualityInitListener(ISAdQualityInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(this);
        }
    }
}
