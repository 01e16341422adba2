package com.five_corp.ad;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for the Five (LINE Ads) SDK entry point (the SDK is not here): initialisation takes a
 * config with a non-empty app id.
 */
public class FiveAd {
    private static FiveAdConfig config;

    public static void initialize(Context context, FiveAdConfig adConfig) {
        AdPlaceholder.watch(context);
        if (adConfig != null && !TextUtils.isEmpty(adConfig.appId)) {
            config = adConfig;
        }
    }

    /** Stand-in internal: whether the SDK has been initialised (the ad classes check it). */
    public static boolean isInitialized() {
        return config != null;
    }
}
