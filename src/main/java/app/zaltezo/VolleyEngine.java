/*
 * Sends GET and POST requests through a Volley RequestQueue and reports each result to a
 * NetResponse callback on the main thread. doRequest wraps each call in a VolleyRequest, which
 * posts a VolleyResponseTask on success. It also attaches a VolleyErrorListener, which posts a
 * VolleyErrorTask on failure. Both tasks call back into logResponse. applyConfig only switches on
 * debug logging, and timeouts come from each request.
 */
package app.zaltezo;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.net.BodyHttpRequest;
import com.common.net.NetLib;
import com.common.net.NetResponse;
import com.common.net.SimpleHttpRequest;
import com.google.gson.Gson;
import com.orhanobut.logger.LogLevel;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import applog.AppLogger;
import util.LogUtil;

public class VolleyEngine implements ZalteZo{
    /**
     * Package-private so that the request, listener and task classes can post to the main thread
     * through it.
     */
    final Handler mainHandler;
    private final RequestQueue requestQueue;
    /**
     * Once set by applyConfig, this flag is never reset to false.
     */
    private boolean debugEnabled;
    /**
     * Created on the first logged response only.
     */
    private Gson gson = null;

    public VolleyEngine() {
        Context context = NetLib.getInstance().getContext();
        mainHandler = new Handler(context.getMainLooper());
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Builds one multi-line entry with the method, URL, elapsed milliseconds, request headers as
     * JSON, status, request body and response data; it does nothing unless debug is on.
     */
    final void logResponse(int method, String url, Map<String, String> headers, int spendTime, byte[] body, int statusCode, byte[] data) {
        if (!debugEnabled) return;
        if (gson == null) gson = new Gson();
        StringBuilder message = new StringBuilder();
        message.append("requestEngine：Volley");
        message.append("\n-->");
        // Any method other than POST is labelled GET.
        if (method == Request.Method.POST) {
            message.append("POST ");
        } else {
            message.append("GET ");
        }
        message.append(url);
        message.append("\nspendTime：").append(spendTime);
        if (headers != null) {
            String json = gson.toJson(headers);
            message.append("\nheader：");
            message.append(json);
        }
        try {
            message.append("\n<-- ");
            message.append(statusCode);
            message.append(" ");
            message.append(url);
            if (body != null) {
                // UTF-8 is always supported, so the catch below is there only because the String
                // constructor declares the exception.
                String bodyString = new String(body, "UTF-8");
                message.append("\nbody：");
                message.append(bodyString);
            }
            if (data != null) {
                String dataString = new String(data, "UTF-8");
                message.append("\ndata：");
                message.append(dataString);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppLogger.print(message.toString());
    }

    private void doRequest(final int method, final String url, final Map<String, String> headers, int socketTimeout, final byte[] body, final NetResponse.ResponseCallback handler) {
        final long startTime = System.currentTimeMillis();

        // The method and URL are passed twice: once for Volley to execute, and once for the fields
        // that the response and error tasks log.
        Request request = new VolleyRequest(this,
                method,
                url,
                new VolleyErrorListener(this, startTime, handler, method, url, headers, body),
                startTime,
                method,
                url,
                headers,
                body,
                handler);
        // A timeout of 0 keeps Volley's default retry policy; 3000 gives a 3-second socket timeout
        // with no retries and a backoff multiplier of 1.0.
        if (socketTimeout != 0) {
            request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, 1.0F));
        }
        requestQueue.add(request);
    }

    @Override
    public void getRequest(SimpleHttpRequest request, NetResponse.ResponseCallback handler) {
        LogUtil.info("NetlibVolleyIml", "handleGetRequest..>");
        // The long timeout is narrowed to int for the retry policy.
        doRequest(Request.Method.GET, request.getUrl(), request.getHeaders(), (int) request.getTimeout(), null, handler);
    }

    @Override
    public void postRequest(BodyHttpRequest request, NetResponse.ResponseCallback handler) {
        LogUtil.info("NetlibVolleyIml", "handlePostRequest..>");
        doRequest(Request.Method.POST, request.getUrl(), request.getHeaders(), (int) request.getTimeout(), request.getBody(), handler);
    }

    @Override
    public void applyConfig(Map<String, Object> configuration) {
        LogUtil.info("NetlibVolleyIml", "onDefaultConfigurationSet..>");
        Boolean debug = (Boolean) configuration.get("CONFIG_DEBUG");
        // Only true changes anything; false or a later call cannot turn logging off again.
        if (debug) {
            debugEnabled = true;
            // debug 模式
            AppLogger.init("Com-NetLib")
                    .hideThreadInfo()
                    .logLevel(LogLevel.FULL)
                    .methodCount(2);
        }
    }
}
