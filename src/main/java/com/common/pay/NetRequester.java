/*
 * Sends POST requests through a shared Volley queue. The request object is turned into JSON with
 * Gson, then into key=value pairs joined by '&'. That text passes through a native call and a
 * format conversion, and is sent as the form field ENCODE_DATA next to an apiVer field. The reply
 * is AES-decrypted and parsed into the caller's result type. It reaches onSuccess only when its
 * code is "0000". Volley errors become NET_ERR, and replies that are empty or parse to null become
 * SERVER_ERR. post is the public entry point; the other methods are the helpers it drives.
 */
package com.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.PriceFormatUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetRequester {
    /**
     * The params are built right away on the caller's thread, so an IllegalArgumentException from
     * buildQueryParams is thrown here before anything is queued. The same callback is given to
     * both listeners, so success and failure both report through it.
     */
    private static <T extends NetResultBean> EncryptedStringRequest createRequest(Object obj, String baseUrl, String action, int method, Type type, NetCallback<T> callback) {
        HashMap<String, String> baseParams = buildBaseParams(obj);
        return new EncryptedStringRequest(method, buildUrl(baseUrl, action),  baseParams, createSuccessListener(type, callback), createErrorListener(callback));
    }

    private static String buildUrl(String baseUrl, String action) {
        // The URL is plain concatenation with no separator added, so either baseUrl must end with
        // "/" or action must start with one; e.g. "a/" + "b" gives "a/b".
        StringBuilder url = new StringBuilder(baseUrl);
        url.append(action);
        return url.toString();
    }

    public static <T extends NetResultBean> void post(Object obj, String baseUrl, String action, Type type, NetCallback<T> callback) {
        EncryptedStringRequest request = createRequest(obj, baseUrl, action, Request.Method.POST, type, callback);
        addToQueue(request);
    }
    private static void addToQueue(EncryptedStringRequest request) {
        // The queue comes from VolleySingleton for the current application, so every request made
        // here shares one queue.
        RequestQueue requestQueue3 = getRequestQueue3();
        requestQueue3.add(request);
    }

    private static HashMap<String, String> buildBaseParams(Object obj) {
        // Always takes the flattening path, and puts the pair apiVer=2.3 into the params map next
        // to ENCODE_DATA.
        return buildQueryParams(true, obj, "2.3", "apiVer");
    }


    public static class EncryptedStringRequest extends StringRequest {
        /**
         * This stays null only if the constructor receives null; getParams then falls back to
         * StringRequest's own params.
         */
        private HashMap<String, String> m_reqParams =null;
        public EncryptedStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            m_reqParams = params;
            // The timeout is 10 seconds, with zero retries and a backoff multiplier of 1.0, so a
            // timeout goes straight to the error listener as NET_ERR; repeat attempts are left to
            // callers such as VerifyRetryHelper.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        /**
         * Volley reads this map when it builds the POST body, so the map from buildBaseParams
         * becomes the form-encoded body.
         */
        protected Map<String, String> getParams() throws AuthFailureError {
            if (m_reqParams != null) {
                return m_reqParams;
            }
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption()
        {
            return true;
        }
    }

    private static HashMap<String, String> encodeParams(String str, String apiSign, String apiSignKey) {
        HashMap<String, String> map = new HashMap<>();

        // The sign pair is stored as given, not encoded; only the payload goes through the steps
        // below.
        map.put(apiSignKey,apiSign);
        // The flattened text is passed to the native call with the selector "3", and the result
        // then goes through PriceFormatUtil.convert before it is stored under ENCODE_DATA.
        String enstr = UserAppEnv.getAppEnv().jniCall("3", str);

		enstr = PriceFormatUtil.convert(enstr);
        map.put("ENCODE_DATA", enstr);

        logNetMessage("加密后：" + map.toString());
        return map;
    }

    private static void logNetMessage(String message) {
        PayLogger.log("COM-Net", message);
    }

    static void logMessage(String str) {
        logNetMessage(str);
    }

    private static HashMap<String, String> buildQueryParams(boolean isEncrypt, Object obj, String apiSign, String apiSignKey) {
        Gson gson = new Gson();
        // The object is serialized with plain Gson first and then read back through the
        // adapter-aware Gson, so the flattening works on a generic map rather than on the caller's
        // class.
        String jsonString = gson.toJson(obj);
        NetRequester.logMessage("getParams---str:" + jsonString);
        // The same adapter is registered for both Map and List, so nested objects and arrays are
        // read back through it instead of through Gson's defaults.
        MapListTypeAdapter typeAdapter = new MapListTypeAdapter();
        Gson buildGson = new GsonBuilder()
                .registerTypeAdapter(Map.class, typeAdapter)
                .registerTypeAdapter(List.class, typeAdapter)
                .create();

        StringBuffer sb = new StringBuffer();
        String sourceDataString;
        if (isEncrypt) {
            // An '&' anywhere in the JSON, in a key or a value, aborts the request, because '&' is
            // the pair separator and would split a value.
            if (jsonString.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            Map map = buildGson.fromJson(jsonString, Map.class);
            // Each top-level key becomes key=value, with nested values written through their
            // toString; e.g. {"a":"x","b":"y"} gives "a=x&b=y&" before the trim below.
            for (Object key : map.keySet()) {
                sb.append(key).append("=").append(map.get(key)).append("&");
            }
            sourceDataString = sb.toString();
            // Only the one trailing '&' is removed; an object with no fields yields an empty
            // string, which is still encoded and sent.
            if (!sourceDataString.isEmpty()) {
                if (sourceDataString.endsWith("&")) {
                    sourceDataString = sourceDataString.substring(0, sourceDataString.length() - 1);
                }
            }
        } else {
            // buildBaseParams always passes true, so the raw-JSON branch is reached only by other
            // callers of this method.
            sourceDataString = jsonString;
        }

        logNetMessage("入参json：" + sourceDataString);
        return encodeParams(sourceDataString, apiSign, apiSignKey);
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(NetCallback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    NetCallback netCallback = callback;
                    // Every Volley failure (timeout, error status, no connection) collapses to
                    // NET_ERR; the VolleyError is only logged. VerifyRetryHelper keys its retries
                    // on this code.
                    netCallback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (volleyError != null) {
                    NetRequester.logMessage("请求错误：" + volleyError.getMessage());
                }
            }
        };
    }

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(Type type, NetCallback<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NetRequester.logMessage("response:" + response);
                // The reply body is decrypted with fixed key and IV arguments before any parsing.
                String jsonString = AesDecryptUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "0000000000000000");
                NetRequester.logMessage("出参json:" + jsonString);
                if (callback != null) {
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = new Gson();
                        // type must describe a NetResultBean subclass that matches T, since the
                        // parsed object is handed to the callback as T.
                        T t = gson.fromJson(jsonString, type);
                        // Only the exact code "0000" counts as success; any other code goes to
                        // onFailed with the server's own code and message, e.g. "1001" becomes
                        // onFailed("1001", msg).
                        if (t != null && "0000".equals(t.getCode())) {
                            NetCallback callback1 = callback;
                            callback1.onSuccess(t);
                        } else if (t != null) {
                            NetCallback netCallback = callback;
                            netCallback.onFailed(t.getCode(), t.getMsg());
                        } else {
                            NetCallback netCallback = callback;
                            netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        NetCallback netCallback = callback;
                        netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }



    private static RequestQueue getRequestQueue3() {
        // The application from UserAppHelper.curApp() is the context, so the queue is tied to the
        // app and not to an activity.
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }



}
