/*
 * Sends one HTTP request built from a parameter map and hands the whole response body, as one
 * string, to a ResponseListener. The constructor normalizes the URL. execute puts params into the
 * URL query, or into a form body when method is 2, and sets fixed headers with timeouts of 60 s to
 * connect and 180 s to read. It throws on a status outside 200–399 and otherwise reads the body.
 * onError passes the stored status code and the error to the same listener, callbackOnMain decides
 * whether either callback is posted to the main thread, and the connection, reader and stream live
 * in fields so cancel can close them.
 */
package ad.net;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * http request utils.
 */
public final class HttpRequest extends BaseOfferTask {

    public String url;
    public int method;
    public String contentType = "application/x-www-form-urlencoded";
    public String userAgent = System.getProperty("http.agent");
    public String encodedBody;
    /**
     * Stays 0 until a response is read, so onFailure gets 0 when connecting or writing fails.
     */
    public int responseCode   ;
    public ResponseListener listener;
    public AdRequestBuilder params;
    public HttpURLConnection connection;
    public BufferedReader reader;
    public InputStream inputStream;

    /**
     * Whether callbacks are delivered on the main thread.
     */
    public boolean callbackOnMain;

    public HttpRequest(String url, int method) {
        this.url = normalizeUrl(url);
        this.method = method;
    }

    @Override
    public final void execute() throws IOException {
        String requestUrl = url;

        // 非POST请求把参数拼接到URL上；
        if (null != params && method != 2) {
            Uri.Builder parse = Uri.parse(requestUrl).buildUpon();
            String ext = parse.build().getEncodedQuery();

            HashMap<String, Object> hm = (HashMap) params.toMap();
            for (Map.Entry<String, Object> en : hm.entrySet()) {
                parse.appendQueryParameter(en.getKey(), String.valueOf(en.getValue()));
            }

            requestUrl = parse.toString();
        }

        // 初始化连接参数

        this.connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setRequestMethod(HttpMethods.nameOf(this.method));
        connection.setUseCaches(false);
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(180000);
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("User-Agent", this.userAgent);

        if (null != this.contentType) {
            connection.setRequestProperty("Content-Type", this.contentType);
        }
        // 针对Post的请求要添加Body；
        if (method == 2) {
            connection.setDoOutput(true);

            // A caller-set encodedBody is sent only when params is null. Otherwise it is replaced
            // by the form-encoded params, e.g. {a=1, b=2} gives "a=1&b=2" in some order.
            if (params != null) {
                Uri.Builder builder = new Uri.Builder();
                HashMap<String, Object> hm = (HashMap) params.toMap();
                for (Map.Entry<String, Object> en : hm.entrySet()) {
                    builder.appendQueryParameter(en.getKey(), String.valueOf(en.getValue()));
                }
                encodedBody = builder.build().getEncodedQuery();
            }

            if (encodedBody != null) {
                try {
                    OutputStream out = connection.getOutputStream();
                    out.write(encodedBody.getBytes("UTF-8"));
                    out.close();
                } catch (Exception e8) {
                }
            }
        }

        responseCode = connection.getResponseCode();
        // Any status below 200 or from 400 up ends execute with an IllegalStateException carrying
        // the code and body text, e.g. a 404 with body "not found" gives "... current
        // sc=404,errorMsg = not found".
        if (responseCode < 200 || responseCode >= 400) {
            // For codes from 400 up getInputStream throws, so the error stream is read instead.
            try {
                this.inputStream = connection.getInputStream();
            } catch (Exception e) {
                this.inputStream = connection.getErrorStream();
            }

            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder errorMsg = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                errorMsg.append(line);
            }
            throw new IllegalStateException("scCode must (mSC >= 200 && mSC < 400) current sc=" + this.responseCode + ",errorMsg = " + errorMsg);
        }
        
        this.inputStream = connection.getInputStream();

        // 1M buffer
        this.reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 1048576);
        // readLine drops line terminators, so lines are joined with nothing between them: "a\nb"
        // becomes "ab".
        StringBuilder buff = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            buff.append(line);
        }

        final String body = buff.toString();
        if (listener != null) {
            // Without callbackOnMain the listener runs on the thread that called execute, before
            // execute returns.
            if (callbackOnMain) {
                AdTaskQueue.runOnMainThread(new Runnable() {
                    public final void run() {
                        listener.onSuccess(body);
                    }
                });
            } else {
                listener.onSuccess(body);
            }
        }
    }

    /**
     * Reports the responseCode left by execute, which is 0 if no response was read.
     */
    @Override
    public final void onError(final Throwable th) {
        if (listener != null) {
            if (callbackOnMain) {
                AdTaskQueue.runOnMainThread(new Runnable() {
                    public final void run() {
                        listener.onFailure(responseCode, th);
                    }
                });
            } else {
                listener.onFailure(responseCode, th);
            }
        }

    }

    /**
     * cancel.
     */
    @Override
    public final void cancel() {
        // Fields that execute has not set yet are null and are skipped, so cancel may run before
        // execute has opened anything.
        closeQuietly(reader);
        closeQuietly(inputStream);

        if (connection != null) {
            connection.disconnect();
        }
    }

    public final void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            NetAdSdkImpl.getInstance().getClass();
        }
    }

    public final String normalizeUrl(String str) {
        return str.replaceAll(" ", "").replaceFirst("http://", "https://");
    }

    /**
     * Callback for request results.
     */
    public interface ResponseListener {
        /**
         * success callback.
         *
         * @param str response body.
         */
        void onSuccess(String str);

        /**
         * fail callback.
         *
         * @param scCode http status code.
         * @param th     error message.
         */
        void onFailure(int scCode, Throwable th);
    }
}
