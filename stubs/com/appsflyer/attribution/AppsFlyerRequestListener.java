package com.appsflyer.attribution;

/**
 * Stand-in for the AppsFlyer SDK's request result listener.
 */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
