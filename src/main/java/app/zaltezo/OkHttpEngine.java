/*
 * Sends GET and POST requests through OkHttp without blocking and hands each result to a
 * NetResponse callback on the main thread. getRequest and postRequest build an OkHttp request for
 * the URL and method. enqueueRequest then adds the headers, picks a client with optional
 * per-request timeouts and enqueues the call. The shared client field is built by applyConfig,
 * which has to run before the first request because enqueueRequest reads it. Network failures,
 * non-2xx statuses and body read errors all come back as status 0 with the error text as the body.
 * In debug mode, every line of an exchange is collected into one log entry.
 */
package app.zaltezo;

import util.JsonFormatter;
import util.LogUtil;

import android.os.Handler;

import applog.AppLogger;

import com.common.net.BodyHttpRequest;
import com.common.net.Header2;
import com.common.net.NetLib;
import com.common.net.NetResponse;
import com.common.net.RequestBase;
import com.common.net.SimpleHttpRequest;
import com.orhanobut.logger.LogLevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpEngine implements ZalteZo {
    /**
     * Bound to the main looper so that every asynchronous result is posted to the main thread;
     * NetLib must already hold a context when the engine is constructed.
     */
    private final Handler mainHandler;
    /**
     * Null until applyConfig runs, and replaced as a whole by each later applyConfig call.
     */
    private OkHttpClient client;

    public OkHttpEngine() {
        this.mainHandler = new Handler(NetLib.getInstance().getContext().getMainLooper());
    }

    /**
     * Any IllegalArgumentException raised while building or enqueueing, such as for a URL OkHttp
     * cannot parse, becomes an immediate status-0 response on the caller's thread instead of being
     * thrown.
     */
    @Override
    public void getRequest(SimpleHttpRequest request, final NetResponse.ResponseCallback callback) {
        LogUtil.debug("NetlibOkhttp3Iml", "handleGetRequest");

        try {
            final Request.Builder requestBuilder = new Request.Builder().url(request.getUrl()).get();
            enqueueRequest(requestBuilder, request, callback);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onResponse(new NetResponse(0, "url 链接地址错误".getBytes(), true, 0, null));
        }
    }

    /**
     * OkHttp runs the Callback methods on its own threads, so each branch copies what it needs and
     * then posts the caller's callback to mainHandler.
     */
    public void enqueueRequest(Request.Builder requestBuilder, RequestBase request, final NetResponse.ResponseCallback callback) {
        Map<String, String> requestHeaders = request.getHeaders();
        for (String headerName : requestHeaders.keySet()) {
            String headerValue = requestHeaders.get(headerName);
            // Headers with null values are skipped rather than passed to addHeader.
            if (headerValue != null) {
                requestBuilder.addHeader(headerName, headerValue);
            }
        }

        final Request okHttpRequest = requestBuilder.build();
        // Taken before enqueueing, so the reported time includes queueing and network time: a
        // start at 1000 ms and a delivery at 1350 ms gives 350.
        final long startTime = System.currentTimeMillis();

        OkHttpClient callClient = client;
        // A timeout of 0 means the client's configured timeouts apply; a value such as 5000 sets
        // the read, connect and write timeouts to 5 seconds each.
        if(request.getTimeout()!=0){
            // 对超时进行配置
            OkHttpClient.Builder builder = client.newBuilder();
            builder.readTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            builder.connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            builder.writeTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);
            // The rebuilt client is used for this call only, so later requests without their own
            // timeout keep the configured values.
            callClient = builder.build();
        }
        callClient.newCall(okHttpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message is read on OkHttp's thread and may be null, in which case the
                // response body is null.
                final String message = e.getMessage();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(new NetResponse(0, message != null ? message.getBytes() : null, true, System.currentTimeMillis() - startTime, null));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                // A status such as 404 closes the response to free the connection and goes through
                // onFailure, so the caller sees status 0 and the "Unexpected code" text, not the
                // real status or body.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response));
                    return;
                }
                // Header pairs are copied in order, and a repeated name stays as separate entries.
                final List<Header2> headerList = new ArrayList<>();
                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    headerList.add(new Header2(responseHeaders.name(i), responseHeaders.value(i)));
                }
                ResponseBody body = response.body();
                final byte[] bodyBytes;
                try {
                    // The body is read fully here, on the background thread, so that the posted
                    // Runnable only passes along bytes that are already in memory.
                    bodyBytes = body == null ? null : body.bytes();
                } catch (IOException e) {
                    // A body that fails midway is reported the same way as a network failure.
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(new NetResponse(response.code(),
                                bodyBytes,
                                true, System.currentTimeMillis() - startTime, headerList));
                    }
                });
            }
        });
    }

    @Override
    public void postRequest(BodyHttpRequest request, final NetResponse.ResponseCallback callback) {
        LogUtil.debug("NetlibOkhttp3Iml", "handlePostRequest");
        // A null body becomes an empty array, so that a POST always carries a request body.
        byte[] postBody = request.getBody() == null ? Util.EMPTY_BYTE_ARRAY : request.getBody();
        // This is built outside the try, so only errors from the URL and enqueue step reach the
        // catch below.
        RequestBody requestBody = RequestBody.create(MediaType.parse(request.getContentType()), postBody);
        try {
            enqueueRequest(new Request.Builder().url(request.getUrl()).post(requestBody), request, callback);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onResponse(new NetResponse(0, "url 链接地址错误".getBytes(), true, 0, null));
        }
    }

    @Override
    public void applyConfig(Map<String, Object> configuration) {
        // Each call starts from a fresh builder, dropping any earlier configuration.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Values are cast directly, so CONFIG_TIMEOUT has to be a Long in milliseconds and
        // CONFIG_DEBUG a Boolean that is present, since it is unboxed at the if.
        Long connectTimeOut = (Long) configuration.get("CONFIG_TIMEOUT");
        Boolean debug = (Boolean) configuration.get("CONFIG_DEBUG");
        // Without a timeout, the builder keeps OkHttp's default timeouts.
        if (connectTimeOut != null) {
            builder.readTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
            builder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
            builder.writeTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        }
        if (debug) {
            // debug 模式
            AppLogger.init("Com-NetLib")
                    .hideThreadInfo()
                    .logLevel(debug ? LogLevel.FULL : LogLevel.NONE)
                    .methodCount(2);
            // At BODY level, the network interceptor passes each request and response line,
            // headers and body to OkHttpLogger.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new OkHttpLogger());
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(logging);
        }
        // Calls already enqueued keep the client they started with; only later requests use this
        // one.
        client = builder.build();
        LogUtil.debug("NetlibOkhttp3Iml", "configuration set!");
    }

    /**
     * Joins the separate lines that the interceptor logs for one exchange into a single printed
     * entry; the buffer is shared by every call on this client.
     */
    private class OkHttpLogger implements HttpLoggingInterceptor.Logger {
        private StringBuilder buffer = new StringBuilder();

        private synchronized void clear() {
            buffer.setLength(0);
        }

        private synchronized void append(String text) {
            buffer.append(text);
        }

        private synchronized void flush() {
            AppLogger.print(buffer.toString());
        }

        @Override
        public void log(String message) {
            // A request start line begins a new entry; only lines starting with POST or GET reset
            // the buffer.
            if (message.startsWith("--> POST") || message.startsWith("--> GET")) {
                clear();
                append("requestEngine：OkHttp" + 3 + "\n");
            }
            // Because && binds tighter than ||, a line is formatted when it is wrapped in braces
            // or wrapped in brackets.
            if (message.startsWith("{") && message.endsWith("}") ||
                    message.startsWith("[") && message.endsWith("]")) {
                message = JsonFormatter.format(message);
            }
            String logMessage = message + "\n";
            append(logMessage);
            // The end-of-response marker prints the whole entry at once; the buffer is only
            // cleared by the next request start line.
            if (message.startsWith("<-- END HTTP")) {
                flush();
            }
        }
    }
}
