package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Fyber Marketplace's (DT Exchange) SDK entry point (the SDK is not here):
 * initialisation succeeds for a non-empty app id; the privacy flags are kept.
 */
public class InneractiveAdManager {
    private static boolean initialized;
    private static Boolean gdprConsent;
    private static boolean child;

    public static void initialize(Context context, final String appId, final OnFyberMarketplaceInitializedListener listener) {
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                initialized = !TextUtils.isEmpty(appId);
                if (listener != null) {
                    listener.onFyberMarketplaceInitialized(initialized
                            ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                            : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
                }
            }
        });
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void currentAudienceIsAChild() {
        child = true;
    }

    /** Stand-in internal: whether initialisation has succeeded (ad spots check it). */
    public static boolean wasInitialized() {
        return initialized;
    }
}
