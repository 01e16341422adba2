/*
 * Forwards the app's ad lifecycle, splash and interstitial calls to the AdsManagerProvider that
 * ServiceLocator holds. The provider is looked up again on every call and never cached, so a
 * provider registered later is used from the next call on. With no provider, every void method
 * returns without effect.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.route.ads.AdsManagerProvider;

import locator.ServiceLocator;

/**
 * Every call goes to the AdsManagerProvider from ServiceLocator. Without a provider, calls do
 * nothing and isNoPlayInterstitial returns true: no interstitial can play.
 */
public class AdsManagerHelper {
    /**
     * Built eagerly. The class has no other state, so every caller shares this one instance.
     */
    private static final AdsManagerHelper instance = new AdsManagerHelper();

    public static AdsManagerHelper getInstance() {
        return instance;
    }

    /**
     * May return null, and each method below checks for that before forwarding.
     */
    private AdsManagerProvider provider() {
        return ServiceLocator.getInstance().getProvider(AdsManagerProvider.class);
    }

    public void initAdsInAllProcess(Application app) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAdsInAllProcess(app);
        }
    }

    /**
     * initAds has an Application overload and a Context overload, and each one reaches the
     * provider overload of the same parameter type.
     */
    public void initAds(Application app) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAds(app);
        }
    }

    public void initAds(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAds(context);
        }
    }

    public void initAdsAfterColdLaunch(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.initAdsAfterColdLaunch(context);
        }
    }

    public void startRquestAds(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.startRquestAds(context);
        }
    }

    public void onEnterGame(String appid) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onEnterGame(appid);
        }
    }

    public void onResume() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onResume();
        }
    }

    public void onPause() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onPause();
        }
    }

    public void onDestory() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onDestory();
        }
    }

    public void onGameActDestroy() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onGameActDestroy();
        }
    }

    /**
     * Request code, result code and Intent go to the provider unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onConfigurationChanged(context, newConfig);
        }
    }

    /**
     * level is passed through as received.
     */
    public void onTrimMemory(int level) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.onTrimMemory(level);
        }
    }

    /**
     * Reports true when no interstitial should play.
     */
    public boolean isNoPlayInterstitial() {
        AdsManagerProvider provider = provider();
        // The null check comes first, so the provider is only asked when it exists. With no
        // provider the answer is true, meaning no interstitial plays.
        return provider == null || provider.isNoPlayInterstitial();
    }

    public void willShowInterstitial() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.willShowInterstitial();
        }
    }

    public void exitInterstitial() {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.exitInterstitial();
        }
    }

    public void willInitSplash(Context context) {
        AdsManagerProvider provider = provider();
        if (provider != null) {
            provider.willInitSplash(context);
        }
    }
}
