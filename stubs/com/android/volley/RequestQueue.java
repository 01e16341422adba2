/*
 * Requests run as soon as they are added, with no start call such as stock Volley's queue needs,
 * and failures other than AuthFailureError come back as plain VolleyError rather than Volley's
 * typed subclasses.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the modified Volley's RequestQueue (the fork is not served). Each request is sent
 * with HttpURLConnection on one of four worker threads; parsing runs there too, and the response
 * or error is delivered on the main looper, as in Volley. Only a socket timeout or a 401/403
 * answer is retried, as the request's RetryPolicy allows. There is no cache.
 */
public class RequestQueue {
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger();

    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "Volley-NetworkThread-" + THREAD_NUMBER.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public <T> Request<T> add(final Request<T> request) {
        if (!stopped) {
            executor.execute(() -> perform(request));
        }
        return request;
    }

    /**
     * Requests still waiting are dropped; one on the wire finishes.
     */
    public void stop() {
        stopped = true;
        executor.shutdown();
    }

    private <T> void perform(Request<T> request) {
        while (!request.isCanceled()) {
            try {
                NetworkResponse response = execute(request);
                if (response.statusCode >= 200 && response.statusCode <= 299) {
                    Response<T> parsed;
                    try {
                        parsed = request.parseNetworkResponse(response);
                    } catch (RuntimeException e) {
                        parsed = Response.error(new VolleyError(e));
                    }
                    deliver(request, parsed);
                    return;
                }
                if (response.statusCode == 401 || response.statusCode == 403) {
                    retryOrThrow(request, new AuthFailureError(response));
                    continue;
                }
                // Stock Volley raises ClientError for other 4xx answers and ServerError for 5xx;
                // here those, and any 3xx or 304 left unfollowed, all give a plain VolleyError
                // holding the response.
                deliver(request, Response.<T>error(new VolleyError(response)));
                return;
            } catch (SocketTimeoutException e) {
                try {
                    retryOrThrow(request, new VolleyError("timeout", e));
                } catch (VolleyError error) {
                    deliver(request, Response.<T>error(error));
                    return;
                }
            } catch (VolleyError error) {
                deliver(request, Response.<T>error(error));
                return;
            } catch (IOException e) {
                // Stock Volley reports a lost or failed connection as NoConnectionError or
                // NetworkError; here it is a plain VolleyError wrapping the exception.
                deliver(request, Response.<T>error(new VolleyError(e)));
                return;
            }
        }
    }

    private static void retryOrThrow(Request<?> request, VolleyError error) throws VolleyError {
        request.getRetryPolicy().retry(error);
    }

    private <T> void deliver(final Request<T> request, final Response<T> response) {
        mainHandler.post(() -> {
            if (request.isCanceled()) {
                return;
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
        });
    }

    private static NetworkResponse execute(Request<?> request) throws IOException, AuthFailureError {
        String url = request.getUrl();
        Map<String, String> headers = new HashMap<>(request.getHeaders() == null
                ? new HashMap<String, String>() : request.getHeaders());
        byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
        if (request.useFrameworkEncryption()) {
            String key = EncryptTool.getRandomKey();
            headers.put("csrf-token", key);
            url = EncryptTool.getEncryptUrlPathFromOrigin(url, key);
            if (body != null) {
                body = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(
                        new String(body, StandardCharsets.UTF_8), key).getBytes(StandardCharsets.UTF_8);
            }
        }

        long start = System.currentTimeMillis();
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }

            int status = connection.getResponseCode();
            List<Header> allHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                for (String value : field.getValue()) {
                    allHeaders.add(new Header(field.getKey(), value));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = readAll(in);
            return new NetworkResponse(status, data, status == HttpURLConnection.HTTP_NOT_MODIFIED,
                    System.currentTimeMillis() - start, allHeaders);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
