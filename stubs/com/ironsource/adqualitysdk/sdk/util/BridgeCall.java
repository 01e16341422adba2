package com.ironsource.adqualitysdk.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): one call of a script into the SDK: its context, name and parameters;
 * the events it dispatches go to Logcat.
 */
final class BridgeCall {
    /** What the call is. */
    static final class Meta {
        private final String name;

        Meta(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Meta meta;
    private final BridgeParams params;
    private final JSONObject jsonParams;

    BridgeCall(Context context, String name, BridgeParams params, JSONObject jsonParams) {
        this.context = context;
        this.meta = new Meta(name);
        this.params = params;
        this.jsonParams = jsonParams;
    }

    Context getContext() {
        return context;
    }

    Meta getMeta() {
        return meta;
    }

    BridgeParams getParams() {
        return params;
    }

    JSONObject getJsonParams() {
        return jsonParams;
    }

    void dispatch(String event, JSONObject data) {
        Log.d("AdQuality", meta.getName() + " " + event + " " + data);
    }

    void post(Runnable r) {
        MAIN.post(r);
    }
}
