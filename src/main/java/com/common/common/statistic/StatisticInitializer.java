/*
 * Static facade over the FirebaseProvider that ServiceLocator supplies, covering analytics events,
 * remote config, user properties and FCM messages. Each call looks the provider up again and does
 * nothing when none is registered; in that case getConfigValue returns an empty string. The
 * overloads at the end are alternative names that delegate to the core methods.
 */
package com.common.common.statistic;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FirebaseProvider;

import java.util.Map;

import locator.ServiceLocator;

public class StatisticInitializer {
    /**
     * Packs revenue into a Bundle as a double value, with the currency fixed to USD and adPlatform
     * stored as its decimal text, and sends it as the ad_revenue event.
     */
    public static void reportAdRevenue(float revenue, int adPlatform, String type, String name, int code) {
        Bundle paramsBundle = new Bundle();
        paramsBundle.putDouble("value", revenue);
        paramsBundle.putString("ad_platform", String.valueOf(adPlatform));
        paramsBundle.putString("ad_source", name);
        paramsBundle.putString("ad_format", type);
        paramsBundle.putInt("precision_type", code);
        paramsBundle.putString("currency", "USD");
        logEvent("ad_revenue", paramsBundle);
    }

    public static void logEvent(String event, Bundle bundle) {
        // A single provider lookup, unlike the list lookups used for crash reporting.
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.onEventBundle(event, bundle);
        }
    }

    public static void initConfig() {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.fireConfigInit();
        }
    }

    public static void logEventMap(String event, Map<String, Object> map) {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.onEventMap(event, map);
        }
    }

    public static String getConfigValue(String key) {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        // Starts as empty text so callers get "" rather than null when no provider is registered.
        String value = "";
        if (firebaseProvider != null) {
            value = firebaseProvider.getFireConfigValue(key);
        }

        return value;
    }

    public static void logSimpleEvent(String event) {
        // An empty Bundle is passed rather than null, so the provider always receives a bundle.
        logEvent(event, new Bundle());
    }

    public static void receiveRemoteMessage(Object remoteMessage) {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.receiveMessageFromRemoteMessage(remoteMessage);
        }
    }

    public static void setUserProperty(String key, String value) {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.setUserProperty(key, value);
        }
    }

    public static void initFcm() {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.fcmInit();
        }
    }

    public static void receiveFcmBundle(Bundle bundle) {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        // Bundles that the provider rejects as invalid FCM bundles are dropped without notice.
        if (firebaseProvider != null && firebaseProvider.isValidFCMBundle(bundle)) {
            firebaseProvider.receiveMessageFromBundle(bundle);
        }
    }

    public static void initFirebase(Context context) {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            firebaseProvider.firebaseInit(context);
        }
    }

    /**
     * 启动时（AppLaunchTask）：FCM 初始化。
     */
    public static void init() {
        // Only sets up FCM; Firebase itself is initialized by the Context overload.
        initFcm();
    }

    /**
     * Firebase 统计与远程配置初始化（统计 SDK 初始化与海外在线参数更新时）.
     */
    public static void init(Context context) {
        // Runs firebaseInit before fireConfigInit on the same provider; each step is skipped on
        // its own if the provider is missing.
        initFirebase(context);
        initConfig();
    }

    /**
     * onEvent and logEvent(String) are logSimpleEvent; getSafeString is getConfigValue.
     */
    public static void onEvent(String event) {
        logSimpleEvent(event);
    }

    /**
     * Overload of logEvent without a bundle; like logSimpleEvent, it sends an empty Bundle.
     */
    public static void logEvent(String event) {
        logSimpleEvent(event);
    }

    public static String getSafeString(String key) {
        return getConfigValue(key);
    }
}
