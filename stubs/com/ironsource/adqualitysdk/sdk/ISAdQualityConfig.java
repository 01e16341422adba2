/*
 * Builder values are copied into package-visible fields; IronSourceAdQuality.initialize here reads
 * only initListener, and the log level defaults to INFO.
 */
package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the IronSource AdQuality SDK's config: user id, test mode, log level and the init
 * listener.
 */
public class ISAdQualityConfig {
    final String userId;
    final boolean testMode;
    final ISAdQualityLogLevel logLevel;
    final ISAdQualityInitListener initListener;

    private ISAdQualityConfig(Builder builder) {
        userId = builder.userId;
        testMode = builder.testMode;
        logLevel = builder.logLevel;
        initListener = builder.initListener;
    }

    public static class Builder {
        private String userId;
        private boolean testMode;
        private ISAdQualityLogLevel logLevel = ISAdQualityLogLevel.INFO;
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
            initListener = listener;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(this);
        }
    }
}
