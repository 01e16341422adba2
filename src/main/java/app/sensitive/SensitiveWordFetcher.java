/*
 * Asks a remote service for sensitive words and hands the decrypted reply to a callback
 * asynchronously. send builds the URL from a configured business domain plus the given word.
 * Volley later asks getParams for the POST body, which serializes the map to JSON, encrypts it
 * through a native call and adds an API version. The raw reply is read as UTF-8, AES-decrypted and
 * passed to callback.onResult, while a non-null network error yields "{}" instead.
 */
package app.sensitive;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.VideoConfig;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.callback2.EventCallback;

public class SensitiveWordFetcher implements EventCallback {

    /**
     * 接口响应数据解密
     */
    private String decryptResponse(String response) {
        // A null or empty response is returned as is, and a failed decryption also returns the
        // original string unchanged.
        String wrappedStr = response;
        if (!TextUtils.isEmpty(response)) {
            try {
                wrappedStr = AesDecryptUtil.decrypt(response,
                        "YOUR_AES_KEY",
                        "0000000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wrappedStr;
    }

    /**
     * 构建接口需要params
     */
    private HashMap<String, String> buildEncryptedParams(Map<String, String> params){
        // The JSON goes through the native jniCall with selector "3", and its converted result
        // becomes the ENCODE_DATA value next to apiVer.
        String jsonStr = new Gson().toJson(params);
        logSensitive("加密前：" + jsonStr);
        HashMap<String, String> encryptParams = new HashMap<>();
        encryptParams.put("apiVer", "2.2");
        encryptParams.put("ENCODE_DATA", PriceFormatUtil.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", jsonStr)));
        // The log line makes a second jniCall with the same input instead of reusing the stored
        // value.
        logSensitive("加密："  +  PriceFormatUtil.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", jsonStr)));
        return encryptParams;
    }

    private void logSensitive(String msg) {
        LogUtils.logInfoIfEnabled("Sensitive-online", msg);
    }

    /**
     * 获取接口地址
     */
    private String getBaseUrl() {
        // Looked up on every call, so each send performs this lookup and log twice, once for its
        // log line and once for the request URL.
        String url = DomainConfigManager.getInstance().getBizDomain("sensitivewordserv");
        logSensitive(" getBaseUrl:" + url);
        return url;
    }

    /**
     * 通过接口获取敏感词
     */
    @Override
    public void send(final @NonNull String word, @NonNull Map<String, String> map, @NonNull final VideoConfig<String> callback) {
        // The word is appended directly to the base URL with no separator added here.
        String path = word;
        logSensitive("getSensitiveWordByUrl：" + getBaseUrl() + path);
        RequestQueue queue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, getBaseUrl() + path, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The response is decrypted twice, once for the log and once for the callback.
                logSensitive("通过接口获取敏感词：" + decryptResponse(response));
                callback.onResult(decryptResponse(response));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                logSensitive("获取敏感词接口失败...>" + error);
                // With a null error the callback is never invoked.
                if (null != error) {
                    error.printStackTrace();
                    callback.onResult("{}");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so encryption happens on the
                // request's own schedule, not inside send.
                return buildEncryptedParams(map);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // If UTF-8 were unsupported, null would be delivered as a success, and
                    // decryptResponse then passes that null through to the callback.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The tag lets the queue cancel this request by name through cancelAll.
        stringRequest.setTag("SensitiverWordThread");
        queue.add(stringRequest);
    }

}
