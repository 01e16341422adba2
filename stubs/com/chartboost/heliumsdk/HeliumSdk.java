package com.chartboost.heliumsdk;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for the Helium (Chartboost Mediation) SDK entry point (the SDK is not here): start
 * succeeds for a non-empty app id and signature; the GDPR flags are kept.
 */
public class HeliumSdk {
    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }

    private static Context appContext;
    private static boolean started;
    private static boolean subjectToGDPR;
    private static boolean userHasGivenConsent;

    public static void start(Context context, final String appId, final String appSignature, Object options,
                             final HeliumSdkListener listener) {
        appContext = context.getApplicationContext();
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
                    listener.didInitialize(new Error("app id or app signature is empty"));
                    return;
                }
                started = true;
                listener.didInitialize(null);
            }
        });
    }

    public static void setSubjectToGDPR(boolean isSubject) {
        subjectToGDPR = isSubject;
    }

    public static void setUserHasGivenConsent(boolean hasGivenConsent) {
        userHasGivenConsent = hasGivenConsent;
    }

    /** Stand-in internal: whether start has succeeded (the ad classes check it). */
    public static boolean isStarted() {
        return started;
    }
}
