package net.pubnative.lite.sdk;

import android.app.Application;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for the HyBid (Verve) SDK entry point (the SDK is not here): initialisation succeeds
 * for a non-empty app token; the COPPA flag is kept.
 */
public class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static boolean initialized;
    private static boolean coppaEnabled;

    public static void initialize(final String appToken, Application application, final InitialisationListener listener) {
        if (application != null) {
            AdPlaceholder.watch(application);
        }
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                initialized = !TextUtils.isEmpty(appToken);
                if (listener != null) {
                    listener.onInitialisationFinished(initialized);
                }
            }
        });
    }

    public static void setCoppaEnabled(boolean enabled) {
        coppaEnabled = enabled;
    }

    /** Stand-in internal: whether initialisation has succeeded (the ad classes check it). */
    public static boolean isInitialized() {
        return initialized;
    }
}
