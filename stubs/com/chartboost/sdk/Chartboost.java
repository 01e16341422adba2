package com.chartboost.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

import standin.AdPlaceholder;

/**
 * Stand-in for the Chartboost SDK entry point (the SDK is not here): start succeeds for a
 * non-empty app id and signature, and the privacy signals are kept by standard.
 */
public class Chartboost {
    private static final Map<String, DataUseConsent> CONSENTS = new HashMap<>();
    private static Context appContext;
    private static boolean started;
    private static LoggingLevel loggingLevel = LoggingLevel.NONE;

    public static void startWithAppId(Context context, final String appId, final String appSignature,
                                      final StartCallback callback) {
        appContext = context.getApplicationContext();
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
                    callback.onStartCompleted(new StartError("app id or app signature is empty"));
                    return;
                }
                started = true;
                callback.onStartCompleted(null);
            }
        });
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        CONSENTS.put(consent.getPrivacyStandard(), consent);
    }

    /**
     * The level is stored but nothing reads it, so unlike Chartboost's SDK, setting it changes no
     * logging.
     */
    public static void setLoggingLevel(LoggingLevel level) {
        loggingLevel = level;
    }

    /** Stand-in internal: whether start has succeeded (the ad classes check it). */
    public static boolean isSdkStarted() {
        return started;
    }

    /** Stand-in internal: the context the SDK was started with. */
    public static Context context() {
        return appContext;
    }
}
