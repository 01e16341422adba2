/*
 * Upload request used by uploadToServer; it keeps ParamStringRequest's form params and no-retry
 * policy and returns true from useFrameworkEncryption.
 */
package com.common.common.statistic;

import com.android.volley.Response;

import java.util.HashMap;

/**
 * Upload request whose body is encrypted by the request framework.
 */
class FrameworkEncryptedRequest extends EventReporter.ParamStringRequest {
    FrameworkEncryptedRequest(EventReporter outer, int method, String url, HashMap<String, String> params,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // outer.super is required because ParamStringRequest is an inner class bound to an
        // EventReporter instance.
        outer.super(method, url, params, listener, errorListener);
    }

    @Override
    protected boolean useFrameworkEncryption() {
        return true;
    }
}
