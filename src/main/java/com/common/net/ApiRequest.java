/*
 * Base class for one HTTP call handed to RequestDispatcher: it holds the method, URL and retry
 * state, builds headers and a form body from the global NetLib config, and receives parsed results
 * or errors back. When a subclass asks for signing, the constructor creates a random token and
 * rewrites the URL with it, and later getHeaders and getBody use the same token, so all three
 * belong to one instance. Retry counting is lazy: getRetryCount seeds the counter once, then
 * hasRetryLeft and decrementRetryCount work on it as the dispatcher resends. Subclasses supply
 * parsing and delivery of the result.
 */
package com.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.EncryptTool;
import com.common.net.common.NetEngineType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ApiRequest<T> {

    /**
     * Guards reads of canceled and errorListener.
     */
    private final Object lock = new Object();

    private final int method;

    private final String url;

    /**
     * When non-null, getUrl returns this instead of url.
     */
    private String redirectUrl;

    /**
     * Hash of the host of the URL as passed to the constructor, before any signing rewrite; 0 when
     * there is no host.
     */
    private final int urlHash;

    private boolean canceled = false;

    private boolean responseDelivered = false;

    private boolean cacheEnabled = false;

    private boolean signed = false;

    private boolean retryEnabled = true;

    private Response2.ErrorListener errorListener;

    /**
     * Null until getRetryCount first seeds it; after that only decrementRetryCount changes it.
     */
    private Integer retryCount;

    private RetryPolicy retryPolicy;

    private String cacheKey = null;

    /**
     * Set only when signing is required; null otherwise.
     */
    private String csrfToken;


    /**
     * Returns the host's String hash, or 0 for an empty URL or one without a host, such as a
     * relative path.
     */
    private static int hashHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    return host.hashCode();
                }
            }
        }
        return 0;
    }

    public ApiRequest(int method, String url, Response2.ErrorListener errorListener) {
        this.method = method;

        // isSignRequired runs during construction, so an override must give its answer without
        // relying on subclass fields, which are not yet assigned at this point.
        if (isSignRequired()) {
            csrfToken = EncryptTool.getRandomKey();
            this.url = EncryptTool.getEncryptUrlPathFromOrigin(url, csrfToken);
        } else {
            this.url = url;
        }

        this.errorListener = errorListener;
        this.urlHash = hashHost(url);
    }


    /**
     * Builds application/x-www-form-urlencoded text in the map's iteration order and leaves a
     * trailing '&'; for example {q: "a b"} yields "q=a+b&". A null key or value throws
     * IllegalArgumentException, and an unknown encoding name is rethrown as a RuntimeException.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(
                            String.format("Request#getParams() or Request#getPostParams() returned a map " +
                                            "containing a null key or value: (%s, %s). All keys " +
                                            "and values must be non-null.",
                                    entry.getKey(), entry.getValue()));
                }

                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public int getMethod() {
        return method;
    }


    protected abstract void deliverResponse(T response);

    protected abstract Response2<T> parseNetworkResponse(NetResponse response);

    /**
     * Copies the configured common params into a new map, a later param with a repeated name
     * replacing an earlier one. Returns null when the config holds no list, which makes getBody
     * return null. NetLib.init must have run first.
     */
    protected Map<String, String> getParams2() throws AuthFailureError {
        List<Param> params = NetLib.getInstance().getConfig().getParams();// 从提供的配置信息中获取请求参数
        if (params != null) {
            Map<String, String> map = new HashMap<String, String>();
            for (Param param : params) {
                map.put(param.getName(), param.getValue());
            }
            return map;
        }
        return null;
    }


    /**
     * Lowers the counter by one but never below zero; calling getRetryCount first makes sure
     * retryCount is seeded before it is unboxed. With a seed of 3 the counter reads 2, 1, 0 over
     * three calls.
     */
    final void decrementRetryCount() {
        int rc = getRetryCount();
        if (rc > 0) {
            retryCount = retryCount - 1;
        } else {
            retryCount = 0;
        }
    }

    /**
     * Zero makes the dispatcher resend at once on the same thread; a positive value schedules the
     * resend that many milliseconds later.
     */
    protected long getRetryDelayMs() {
        return 0;
    }

    /**
     * Returns null when there are no params, so no body is sent. With signing on, the encoded form
     * text and the csrf token are handed to EncryptTool and the bytes of the returned string
     * become the body; otherwise the encoded bytes are returned as they are.
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams2();
        if (params != null && params.size() > 0) {
            if (isSignRequired()) {
                byte[] bodyBytes = encodeParams(params, getParamsEncoding());
                return EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(new String(bodyBytes), getCsrfToken()).getBytes();
            }
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Called by the dispatcher with "done" after a non-intermediate response has been handled;
     * does nothing here.
     */
    void finish(final String tag) {
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public String getCsrfToken() {
        return csrfToken;
    }


    /**
     * Seeds retryCount on the first call, from the retry policy's current count when a policy is
     * set and from getDefaultRetryCount otherwise, then returns the stored value from then on.
     */
    final int getRetryCount() {
        if (retryCount == null) {
            if (retryPolicy != null) {
                retryCount = retryPolicy.getCurrentRetryCount();
            } else {
                retryCount = getDefaultRetryCount();
            }
        }
        return retryCount;
    }

    /**
     * Starts from the configured common headers, a repeated name keeping its last value, then adds
     * csrf-token when signing, which replaces any configured header of that exact name.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        List<Header2> headers = NetLib.getInstance().getConfig().getHeaders();
        Map<String, String> map = new HashMap<String, String>();
        if (headers != null) {
            for (Header2 header : headers) {
                map.put(header.getName(), header.getValue());
            }
        }
        if (isSignRequired()) {
            map.put("csrf-token", getCsrfToken());
        }
        return map;
    }

    public int getUrlHash() {
        return urlHash;
    }

    public String getUrl() {
        return (redirectUrl != null) ? redirectUrl : url;
    }

    /**
     * Returns 0 when no retry policy is set; the dispatcher copies this value unchanged into the
     * outgoing request.
     */
    protected long getTimeout() {
        if (retryPolicy != null)
            return retryPolicy.getCurrentTimeout();
        return 0;
    }


    /**
     * Zero means no retries unless a subclass overrides it; the dispatcher's retry debug log also
     * uses it as the total.
     */
    protected int getDefaultRetryCount() {
        return 0;
    }


    protected boolean isSignRequired() {
        return false;
    }


    final boolean hasRetryLeft() {
        int retryLeft = getRetryCount();
        return retryLeft > 0;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public String toString() {
        // Example: a host hash of 255 on a request that is not canceled gives "[ ] <url> 0xff".
        String trafficStatsTag = "0x" + Integer.toHexString(getUrlHash());
        return (isCanceled() ? "[X] " : "[ ] ") + getUrl() + " " + trafficStatsTag;
    }

    /**
     * Defaults to the engine type in the global config; override to pick a different engine for
     * one request.
     */
    protected NetEngineType getEngineType() {
        return NetLib.getInstance().getEngineType();
    }

    /**
     * The listener is read under the lock but called outside it, so listener code never runs while
     * this lock is held; with a null listener the error is neither logged nor delivered.
     */
    public void deliverError(VolleyError error) {
        Response2.ErrorListener listener;
        synchronized (lock) {
            listener = errorListener;
        }

        if (listener != null) {
            NetLogs.NetLogger.log("Com-NetLib", error.toString());
            listener.onErrorResponse(error);
        }
    }
}
