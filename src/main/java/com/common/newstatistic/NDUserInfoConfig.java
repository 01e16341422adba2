package com.common.newstatistic;

import android.content.Context;

import java.util.TimeZone;

/**
 * Settings of the user info SDK for one product: the application context, the product id
 * (the app key) and, from the SDK's NDConfig, the run mode and the time zone.
 */
class NDUserInfoConfig {
    final Context context;
    final String productId;
    private final NDConfig config;

    /**
     * The config must not be null, since its context is read here. The getters ask the config on
     * each call, so they see later changes.
     */
    NDUserInfoConfig(NDConfig config, String productId) {
        this.config = config;
        this.context = config.appContext;
        this.productId = productId;
    }

    NDConfig.ModeEnum getLaunchMode() {
        return config.getMode();
    }

    TimeZone getTimeZone() {
        return config.getTimeZone();
    }

    boolean isDebugMode() {
        return config.isDebugMode();
    }
}
