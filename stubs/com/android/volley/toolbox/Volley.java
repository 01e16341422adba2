package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Stand-in for the modified Volley's toolbox.Volley (the fork is not served).
 */
public class Volley {

    /**
     * The queue is ready at once; the context is not needed by this replacement.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
