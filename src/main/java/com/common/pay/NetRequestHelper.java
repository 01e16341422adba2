/*
 * Sends the pay module's HTTP calls through a shared Volley queue and turns each encrypted reply
 * into a typed result. The public entry points choose the request shape: form params built from an
 * object, a JSON map sent as an encoded body, or the same map placed in the query string. Each
 * builder serializes its input with Gson, passes it through the app environment's native call and
 * sends the result under ENCODE_DATA. All requests share one response listener, which decrypts the
 * reply, parses it into the caller's Type and routes it to onSuccess or onFailed. They also share
 * one error listener that maps any Volley error to NET_ERR, and they all use a ten-second timeout
 * with no retries.
 */
package com.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetRequestHelper
{
    /**
     * Tag passed to PayLogger for this class's messages; it is public and non-final, so other code
     * can change it at runtime.
     */
    public static String netTag = "PayModule-Net";

    /**
     * Every enqueue goes through the process-wide VolleySingleton bound to the current app, so
     * requests from all callers share one queue.
     */
    private static RequestQueue getRequestQueue2()
    {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    /**
     * Like buildEncryptedRequest, but the caller picks the version pair: ve_c becomes the map key
     * and pver its value, next to ENCODE_DATA. The full URL is rebuilt for each listener, so
     * replies and failures log the same address that was requested.
     */
    private static <T extends NetResultBean> EncryptedStringRequest buildEncryptedRequestWithPair(Object object, String baseUrl, String url, int method, Type type, String pver, String ve_c, NetCallback<T> callback)
    {
        return new EncryptedStringRequest(method, buildUrl(baseUrl, url), buildParamsMap(true, object, pver, ve_c), buildResponseListener(type, callback, buildUrl(baseUrl, url)), buildErrorListener(callback, buildUrl(baseUrl, url)));
    }

    /**
     * Goes through buildParams, which fixes the version entry to key "pver" with value "2.1";
     * postParams therefore sends a body of {pver=2.1, ENCODE_DATA=...}.
     */
    private static <T extends NetResultBean> EncryptedStringRequest buildEncryptedRequest(Object object, String baseUrl, String url, int method, Type type, NetCallback<T> callback)
    {
        return new EncryptedStringRequest(method, buildUrl(baseUrl, url), buildParams(object), buildResponseListener(type, callback, buildUrl(baseUrl, url)), buildErrorListener(callback, buildUrl(baseUrl, url)));
    }

    /**
     * Takes the same parameters as buildEncryptedRequest, but ParamsStringRequest keeps the
     * default useFrameworkEncryption, so this form-param path does not set that flag.
     */
    private static <T extends NetResultBean> ParamsStringRequest buildParamsRequest(Object object, String baseUrl, String url, int method, Type type, NetCallback<T> callback)
    {
        return new ParamsStringRequest(method, buildUrl(baseUrl, url), buildParams(object), buildResponseListener(type, callback, buildUrl(baseUrl, url)), buildErrorListener(callback, buildUrl(baseUrl, url)));
    }

    /**
     * Code "0" or "0000" counts as success. Any other code goes to onFailed with the server's own
     * code and msg. An empty decrypt result or a null parse both fall back to
     * ErrorCode.SERVER_ERR. With a null callback, the reply is still decrypted and logged, but
     * nothing is reported.
     */
    private static <T extends NetResultBean> Response.Listener<String> buildResponseListener(final Type type, final NetCallback<T> callback, final String url)
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                logMessage(" 出参response:" + response);
                // The reply arrives as ciphertext; decrypting it here with a fixed key and IV
                // means callers only ever see plain JSON.
                String json = AesDecryptUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "0000000000000000");

                logMessage(" 出参url：" + url);
                logMessage(" 出参json：" + json);
                if (callback != null)
                {
                    if (!TextUtils.isEmpty(json))
                    {
                        // Parses into the caller's Type, so T must match the JSON the endpoint
                        // returns; the code and msg fields are read through NetResultBean.
                        T resultBean = new Gson().fromJson(json, type);
                        if ((resultBean != null) && (("0".equals(resultBean.getCode())) || ("0000".equals(resultBean.getCode()))))
                        {
                            callback.onSuccess(resultBean);
                        }
                        else if (resultBean != null)
                        {
                            callback.onFailed(resultBean.getCode(), resultBean.getMsg());
                        }
                        else
                        {
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    }
                    else
                    {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    /**
     * Volley sends timeouts, missing connections and HTTP error statuses here alike, and all of
     * them reach the callback as the same NET_ERR. Details go only to the log, which is written
     * after the callback runs.
     */
    private static <T extends NetResultBean> Response.ErrorListener buildErrorListener(final NetCallback<T> callback, final String url)
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                if (callback != null)
                {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (volleyError != null)
                {
                    NetRequestHelper.logMessage("请求错误url：" + url);
                    NetRequestHelper.logMessage("请求错误：" + volleyError.getMessage());
                }
            }
        };
    }

    /**
     * The three enqueue wrappers add to the same queue; the parameter type only reflects which
     * builder produced the request.
     */
    private static void enqueueEncryptedRequest(EncryptedStringRequest request)
    {
        getRequestQueue2().add(request);
    }

    private static void enqueueParamsRequest(ParamsStringRequest request)
    {
        getRequestQueue2().add(request);
    }

    private static void enqueueStringRequest(StringRequest request)
    {
        getRequestQueue2().add(request);
    }

    private static void logDebug(String msg)
    {
        PayLogger.log(netTag, msg);
    }

    /**
     * Package-visible so other pay classes can log under netTag; it just forwards to logDebug.
     */
    static void logMessage(String msg)
    {
        logDebug(msg);
    }

    /**
     * Method 1 is Volley's POST; the object travels as encoded form params without the
     * framework-encryption flag.
     */
    public static <T extends NetResultBean> void enqueueParams(Object object, String baseUrl, String url, Type type, NetCallback<T> callback) {
        enqueueParamsRequest(buildParamsRequest(object, baseUrl, url, 1, type, callback));
    }

    /**
     * Method 0 is GET, so the encoded data travels in the URL rather than in a body.
     */
    public static <T extends NetResultBean> void getEncodedQuery(Map<String, String> params, String baseUrl, String url, Type type, NetCallback<T> callback) {
        enqueueStringRequest(buildEncodedQueryRequest(params, baseUrl, url, 0, type, callback));
    }

    /**
     * Encodes the whole map as one JSON string instead of key=value pairs, and sends only
     * ENCODE_DATA with no version entry.
     */
    public static <T extends NetResultBean> void postEncodedBody(Map<String, String> params, String baseUrl, String url, Type type, NetCallback<T> callback) {
        enqueueEncryptedRequest(buildEncodedBodyRequest(params, baseUrl, url, 1, type, callback));
    }

    public static <T extends NetResultBean> void postParams(Object object, String baseUrl, String url, Type type, NetCallback<T> callback) {
        enqueueEncryptedRequest(buildEncryptedRequest(object, baseUrl, url, 1, type, callback));
    }

    /**
     * ver becomes the key and pver the value of the extra body entry.
     */
    public static <T extends NetResultBean> void postSignedParams(Object object, String baseUrl, String url, Type type, String pver, String ver, NetCallback<T> callback) {
        enqueueEncryptedRequest(buildEncryptedRequestWithPair(object, baseUrl, url, 1, type, pver, ver, callback));
    }

    /**
     * Plain concatenation with no separator added: "host/api/" plus "pay" gives "host/api/pay", so
     * the caller supplies any slash.
     */
    private static String buildUrl(String baseUrl, String url)
    {
        return baseUrl + url;
    }

    /**
     * With encode true, the object's JSON is flattened to pairs, so {"a":"1","b":"x"} becomes
     * "a=1&b=x"; with false, the raw JSON is kept. Either string then goes to buildEncodedParams.
     * Every shown caller passes true.
     */
    private static HashMap<String, String> buildParamsMap(boolean encode, Object object, String pver, String ver)
    {
        String str = new Gson().toJson(object);

        logDebug("getParams---str:" + str);
        String param;
        if (encode)
        {
            String param2 = str;
            // An ampersand anywhere in the JSON would look like a pair separator, so the call is
            // rejected with IllegalArgumentException before any request is built.
            if (param2.contains("&"))
            {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            // Flatten the JSON fields into a key=value&key=value string
            StringBuffer stringBuffer = new StringBuffer();
            // Values are read back as strings, so the object must serialize to a flat JSON object;
            // pair order follows the parsed map.
            Map<String, String> params = new Gson().fromJson(param2, new TypeToken<Map<String, String>>()
            {}.getType());
            for (String key : params.keySet())
            {
                stringBuffer.append(key).append("=").append(params.get(key)).append("&");
            }
            param = stringBuffer.toString();
            // Drops the trailing separator left after the last pair; an object with no fields
            // gives an empty string and skips this step.
            if ((!param.isEmpty()) && (param.endsWith("&"))) {
                param = param.substring(0, param.length() - 1);
            }
        }
        else
        {
            param = str;
        }
        logDebug("入参json：" + param);
        return buildEncodedParams(param, pver, ver);
    }

    private static HashMap<String, String> buildParams(Object object) {
        return buildParamsMap(true, object, "2.1", "pver");
    }

    /**
     * The map holds the version pair plus ENCODE_DATA. ENCODE_DATA is the payload after the app
     * environment's native call with argument "3", then PriceFormatUtil.format.
     */
    private static HashMap<String, String> buildEncodedParams(String json, String pver, String ver) {
        HashMap<String, String> params = new HashMap();
        params.put(ver, pver);
        params.put("ENCODE_DATA", PriceFormatUtil.format(UserAppEnv.getAppEnv().jniCall("3", json)));
        logDebug("加密后：" + params.toString());
        return params;
    }

    /**
     * Unlike buildParamsMap, the map is serialized straight to JSON, so its values may contain '&'
     * and there is no version entry.
     */
    private static <T extends NetResultBean> EncryptedStringRequest buildEncodedBodyRequest(Map<String, String> params, String baseUrl, String url, int method, final Type type, final NetCallback<T> callback)
    {
        String paramsJson = new Gson().toJson(params);
        String encode = PriceFormatUtil.format(UserAppEnv.getAppEnv().jniCall("3", paramsJson));
        LogUtils.log(netTag, "params = " + paramsJson);
        HashMap<String, String> bodyParams = new HashMap();
        bodyParams.put("ENCODE_DATA", encode);
        EncryptedStringRequest request = new EncryptedStringRequest(method, buildUrl(baseUrl, url), bodyParams, buildResponseListener(type, callback, buildUrl(baseUrl, url)), buildErrorListener(callback, buildUrl(baseUrl, url)));
        return request;
    }

    private static <T extends NetResultBean> StringRequest buildEncodedQueryRequest(Map<String, String> params, String baseUrl, String url, int method, final Type type, final NetCallback<T> callback)
    {
        String requestURL = baseUrl + url;
        String paramsJson = new Gson().toJson(params);
        // The encoded value is appended after '?' as the only query parameter, so baseUrl + url
        // must not already carry a query string.
        requestURL = requestURL + "?ENCODE_DATA=" + PriceFormatUtil.format(UserAppEnv.getAppEnv().jniCall("3", paramsJson));
        LogUtils.log(netTag, "params = " + paramsJson + ",requestUrl = " + requestURL);
        // Built inline because there is no body map; the anonymous subclass sets the same
        // useFrameworkEncryption flag that EncryptedStringRequest sets.
        StringRequest request = new StringRequest(method, requestURL, buildResponseListener(type, callback, requestURL), buildErrorListener(callback, requestURL))
        {
            @Override
            protected boolean useFrameworkEncryption()
            {
                return true;
            }
        };
        // 10000 ms timeout and zero retries; the 1.0 backoff multiplier has no effect when no
        // retry happens.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        return request;
    }

    /**
     * A StringRequest that sends a prepared map as form params and sets useFrameworkEncryption.
     * The constructor fixes the retry policy, so every instance times out after ten seconds
     * without retrying.
     */
    public static class EncryptedStringRequest extends StringRequest
    {
        private HashMap<String, String> params;

        public EncryptedStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener)
        {
            super(method, url, listener, errorListener);
            this.params = params;
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        }

        @Override
        protected Map<String, String> getParams()
                throws AuthFailureError
        {
            // A null map falls back to StringRequest's own getParams.
            if (this.params != null) {
                return this.params;
            }
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption()
        {
            return true;
        }
    }

    /**
     * Identical to EncryptedStringRequest except that it keeps the default useFrameworkEncryption.
     */
    public static class ParamsStringRequest
            extends StringRequest
    {
        private HashMap<String, String> params;

        public ParamsStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener)
        {
            super(method, url, listener, errorListener);
            this.params = params;
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        }

        @Override
        protected Map<String, String> getParams()
                throws AuthFailureError
        {
            if (this.params != null) {
                return this.params;
            }
            return super.getParams();
        }
    }
}
