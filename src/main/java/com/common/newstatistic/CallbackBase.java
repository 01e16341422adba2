/*
 * Keeps one CallbackBase for each application context in a static map, creating it on first
 * request under the map's lock; every context of an application, whether an activity or a service,
 * resolves to the same instance through getApplicationContext.
 */
package com.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's per-application base that every NDConfig of the application shares; one per
 * application context.
 */
class CallbackBase {
    private static final Map<Context, CallbackBase> instances = new HashMap<>();

    final Context appContext;

    private CallbackBase(Context appContext) {
        this.appContext = appContext;
    }

    static CallbackBase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (instances) {
            CallbackBase instance = instances.get(appContext);
            if (instance == null) {
                instance = new CallbackBase(appContext);
                instances.put(appContext, instance);
            }
            return instance;
        }
    }
}
