package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import standin.AdPlaceholder;

/**
 * Stand-in for the InMobi SDK entry point (the SDK is not here): init succeeds for a non-empty
 * account id; the consent object and the age flag are kept.
 */
public class InMobiSdk {
    private static Context appContext;
    private static boolean initialized;
    private static JSONObject consent;
    private static boolean ageRestricted;

    public static void init(Context context, final String accountId, JSONObject consentObject,
                            final SdkInitializationListener listener) {
        appContext = context.getApplicationContext();
        consent = consentObject;
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(accountId)) {
                    listener.onInitializationComplete(new Error("account id is empty"));
                    return;
                }
                initialized = true;
                listener.onInitializationComplete(null);
            }
        });
    }

    public static void setIsAgeRestricted(boolean isAgeRestricted) {
        // Only kept here; the real SDK uses it to limit the ads it serves.
        ageRestricted = isAgeRestricted;
    }

    /** Stand-in internal: whether init has succeeded (the ad classes check it). */
    public static boolean isSDKInitialized() {
        return initialized;
    }
}
