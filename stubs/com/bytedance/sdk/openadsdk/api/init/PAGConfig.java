package com.bytedance.sdk.openadsdk.api.init;

/**
 * Stand-in for Pangle's init configuration: the app id and the privacy flags, and the mediation
 * user data (kept for the process).
 */
public class PAGConfig {
    private static String userData;

    final String appId;
    final int gdprConsent;
    final int childDirected;
    final int doNotSell;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
        gdprConsent = builder.gdprConsent;
        childDirected = builder.childDirected;
        doNotSell = builder.doNotSell;
        if (builder.userData != null) {
            userData = builder.userData;
        }
    }

    public static void setUserData(String data) {
        userData = data;
    }

    public static class Builder {
        private String appId;
        private boolean supportMultiProcess;
        private int gdprConsent = -1;
        private int childDirected = -1;
        private int doNotSell = -1;
        private String userData;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This flag is stored and never read, so it changes nothing here, unlike Pangle, where it
         * turns on multi-process support.
         */
        public Builder supportMultiProcess(boolean support) {
            supportMultiProcess = support;
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            gdprConsent = consent;
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            this.doNotSell = doNotSell;
            return this;
        }

        public Builder setUserData(String data) {
            userData = data;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
