/*
 * Implements HttpManager with Volley: asyncGet URL-encodes each parameter onto the url, queues a
 * StringRequest on the shared request queue, and passes the response body or the error text to the
 * callback.
 */
package com.common.appconfig.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.appconfig.listener.HttpManager;
import com.common.common.UserAppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpManager 的 Volley 实现: 参数拼在 url 后发 GET 请求
 */
public class DoConfigManager implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callback) {
        StringBuilder fullUrl = new StringBuilder(url);
        try {
            // Uses '&' when the url already has a query, else starts one with '?'; for example
            // "a?x=1" plus {k:v} gives "a?x=1&k=v".
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty one, for example "k=", rather than failing.
                fullUrl.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure reports through onError and sends no request.
            callback.onError(e.getMessage());
            return;
        }
        StringRequest request = new StringRequest(fullUrl.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(String.valueOf(error));
            }
        });
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }
}
