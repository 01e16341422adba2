/*
 * Turns each ApiRequest into a transport-level request, sends it through a lazily created engine
 * and routes the reply back through one shared handler. Method 0 goes through sendGet with a
 * SimpleHttpRequest, method 1 through sendPost with a BodyHttpRequest that also carries content
 * type and body. handleResponse chooses between delivering the parsed result, delivering an error
 * or resending via retryIfPossible, which calls dispatch again at once or through the scheduler.
 * Engines are built once per kind and reused, and their settings come from NetLib's global config,
 * so NetLib.init must run before the first dispatch.
 */
package com.common.net;

import com.android.volley.AuthFailureError;
import com.common.net.common.NetEngineType;

import app.zaltezo.OkHttpEngine;
import app.zaltezo.VolleyEngine;
import app.zaltezo.ZalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RequestDispatcher {


    /**
     * Cache for every engine type other than OKHTTP, filled with a VolleyEngine on first use.
     */
    private ZalteZo urlConnectionEngine;
    private ZalteZo okHttpEngine;
    /**
     * Created on the first delayed retry.
     */
    private ScheduledExecutorService scheduler;


    /**
     * An AuthFailureError from getHeaders or getBody is printed and leaves that field null, and
     * the request is still sent.
     */
    private void sendPost(final ApiRequest<?> request) {
        BodyHttpRequest bodyHttpRequest = new BodyHttpRequest();
        bodyHttpRequest.setUrl(request.getUrl());
        bodyHttpRequest.setTimeout(request.getTimeout());
        bodyHttpRequest.setMethod(request.getMethod());
        try {
            bodyHttpRequest.setHeaders(request.getHeaders());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        bodyHttpRequest.setContentType(request.getBodyContentType());
        try {
            bodyHttpRequest.setBody(request.getBody());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        ZalteZo engine = getEngine(request.getEngineType());
        engine.postRequest(bodyHttpRequest, new NetResponse.ResponseCallback() {
            @Override
            public void onResponse(NetResponse response) {
                handleResponse(request, response);
            }
        });
    }


    /**
     * Returns false when a resend was started or scheduled, so the caller must not report an
     * error, and true when no retries remain, which tells the caller to deliver the error. The
     * counter drops before the resend, so with no retry policy and a default of 3 the first retry
     * logs "1/3".
     */
    private boolean retryIfPossible(ApiRequest request) {
        if (request.hasRetryLeft()) {
            long delayTime = request.getRetryDelayMs();
            request.decrementRetryCount();
            if (NetLib.getInstance().getConfig().isDebug()) {
                NetLogs.NetLogger.debug("Com-NetLib", "Going to resend request , retry counter [" +
                        (request.getDefaultRetryCount() - request.getRetryCount()) + "/" +
                        request.getDefaultRetryCount() + "] delaytime = " + delayTime + "(ms)");
            }
            // A zero delay resends synchronously inside the current callback.
            if (delayTime == 0) {
                dispatch(request);
            } else {
                final ApiRequest innerRequest = request;
                getScheduler().schedule(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(innerRequest);
                    }
                }, delayTime, TimeUnit.MILLISECONDS);
            }
            return false;
        }
        return true;
    }

    /**
     * A status code of 0 or a missing header list counts as a transport failure, and the response
     * bytes, decoded with the platform charset, are added to the error message.
     */
    private void handleResponse(ApiRequest request, NetResponse response) {
        boolean empty = (response.statusCode == 0 || response.headerList == null);
        if (empty) {
            byte[] data = response.data;
            String statusCode = "";
            if (data != null) {
                statusCode = new String(data);
            }
            if (retryIfPossible(request)) {
                request.deliverError(new VolleyError("Response net error " + statusCode, null));
            }
        } else {
            // Parsing runs before the cancel check, so a canceled request is still parsed but then
            // gets no result, no error and no finish call.
            Response2 volleyResponse = request.parseNetworkResponse(response);

            if (request.isCanceled()) {
                return;
            }

            // A null parse result counts as a failure and goes through the same retry path.
            boolean invalid = (volleyResponse == null);
            if (invalid) {
                if (retryIfPossible(request)) {
                    request.deliverError(new VolleyError("response empty error", null));
                }
                return;
            }

            // A success is delivered even when retries remain; a failed parse with retries left
            // returns early so finish is not called for an attempt that will be sent again.
            if (volleyResponse.isSuccess()) {
                request.deliverResponse(volleyResponse.result);
            } else {
                if (retryIfPossible(request)) {
                    request.deliverError(volleyResponse.error);
                } else {
                    return;
                }
            }
            // An intermediate response is delivered without finish, leaving the request open for a
            // later final response.
            if (!volleyResponse.intermediate) {
                request.finish("done");
            }
        }
    }

    /**
     * Five threads serve all delayed retries of this dispatcher.
     */
    private ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(5);
        }
        return scheduler;
    }

    private void sendGet(final ApiRequest<?> request) {
        SimpleHttpRequest simpleHttpRequest = new SimpleHttpRequest();
        simpleHttpRequest.setUrl(request.getUrl());
        simpleHttpRequest.setTimeout(request.getTimeout());
        simpleHttpRequest.setMethod(request.getMethod());
        try {
            simpleHttpRequest.setHeaders(request.getHeaders());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        ZalteZo engine = getEngine(request.getEngineType());
        engine.getRequest(simpleHttpRequest, new NetResponse.ResponseCallback() {
            @Override
            public void onResponse(final NetResponse response) {
                handleResponse(request, response);
            }
        });
    }

    /**
     * Any method value other than 0 or 1 is only logged, and the caller gets no error callback.
     */
    public void dispatch(ApiRequest<?> request) {
        // 0 is a GET request, 1 is a POST request
        int method = request.getMethod();
        if (method == 0) {
            sendGet(request);
        } else if (method == 1) {
            sendPost(request);
        } else {
            NetLogs.NetLogger.log("Com-NetLib", "Unsupported Request method.");
        }
    }

    /**
     * The first call for a kind builds the engine and applies the debug flag, timeout and version
     * from the global config; later calls return the cached engine without applying config again,
     * so a config set by a later init does not reach it.
     */
    ZalteZo getEngine(NetEngineType engineType) {
        ZalteZo engine;
        if (engineType == NetEngineType.OKHTTP) {
            if (okHttpEngine != null) {
                return okHttpEngine;
            }
            engine = new OkHttpEngine();
            okHttpEngine = engine;
        } else {
            if (urlConnectionEngine != null) {
                return urlConnectionEngine;
            }
            engine = new VolleyEngine();
            urlConnectionEngine = engine;
        }
        Map<String, Object> config = new HashMap<>();
        config.put("CONFIG_DEBUG", NetLib.getInstance().getConfig().isDebug());
        config.put("CONFIG_TIMEOUT", NetLib.getInstance().getConfig().getTimeout());
        config.put("CONFIG_VERSION", "1.0.0");
        engine.applyConfig(config);
        return engine;
    }
}
