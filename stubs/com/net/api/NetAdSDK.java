package com.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for NetMarvel's NetAdSDK (the SDK is not here): initialize reports success with an
 * app id, failure without one.
 */
public class NetAdSDK {
    private static final NetAdSDK INSTANCE = new NetAdSDK();

    private boolean adDebug;
    private boolean logDebug;
    private String channel;

    public static NetAdSDK getInstance() {
        return INSTANCE;
    }

    public void setAdDebug(boolean adDebug) {
        this.adDebug = adDebug;
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, final String appId, final NetmarvelInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (appId == null || appId.isEmpty()) {
                    listener.initFail("appId is empty", 1003);
                } else {
                    listener.initSuccess();
                }
            }
        });
    }
}
