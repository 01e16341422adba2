package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib: takes the settings, and reports start and every
 * logged event as sent. Nothing leaves the device.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final String uid = UUID.randomUUID().toString();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String key, AppsFlyerConversionListener listener, Context context) {
    }

    /**
     * Success is reported at once on the calling thread and nothing is sent; the real SDK answers
     * after its server does.
     */
    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setCustomerUserId(String id) {
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
    }

    public void waitForCustomerUserId(boolean wait) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectOaid(boolean collect) {
    }

    public void setImeiData(String imei) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setHost(String prefix, String host) {
    }

    public void setLogLevel(AFLogger.LogLevel level) {
    }

    public void setDebugLog(boolean debug) {
    }
}
