package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.sdk.StandInMaxAd;

import standin.AdPlaceholder;

/**
 * Stand-in for the AppLovin SDK entry point. One instance per process; initialising reports
 * success on the main thread with an empty configuration. There is no mediation debugger: asking
 * for it only logs.
 */
public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService();
    private String mediationProvider;
    private String userIdentifier;

    private AppLovinSdk() {
    }

    /**
     * The settings argument is ignored here, unlike the AppLovin SDK, which applies the settings
     * it is given.
     */
    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        StandInMaxAd.setApplicationContext(context);
        return instance;
    }

    public static AppLovinSdk getInstance(Context context) {
        return getInstance(null, context);
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration());
                }
            }
        });
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: stand-in SDK, provider " + mediationProvider + ", no networks");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
