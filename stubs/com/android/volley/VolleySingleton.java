package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * Stand-in for the modified Volley's VolleySingleton (the fork is not served): one request queue
 * for the whole process.
 */
public class VolleySingleton {
    private static volatile VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleySingleton.class) {
                if (instance == null) {
                    instance = new VolleySingleton(context);
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
