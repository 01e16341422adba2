package com.google.android.gms.ads;

import android.content.Context;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import standin.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK entry point. Initialisation completes at once with AdMob
 * ready; mediation adapters are not part of the stand-in, so none is reported. The ad inspector
 * is a test-device tool, and this device is not a test device.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = System.currentTimeMillis();
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                Map<String, AdapterStatus> map = new HashMap<>();
                map.put(AdMobAdapter.class.getName(), new AdapterStatus("Ready", (int) (System.currentTimeMillis() - start)));
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus(map));
                }
            }
        });
    }

    /** The stand-in starts no mediation adapters, so there is nothing to turn off. */
    public static void disableMediationAdapterInitialization(Context context) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdInspectorClosed(new AdInspectorError(1,
                        "Ad inspector cannot be opened because the device is not in test mode.",
                        AdError.SDK_DOMAIN));
            }
        });
    }
}
