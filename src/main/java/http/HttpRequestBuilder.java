/*
 * get and post both go through execute, which opens a new HttpURLConnection for each call. It
 * applies the builder's timeout and every stored header, writes the body if there is one, and
 * returns the whole response body decoded as UTF-8. An HTTP error status is not a failure here:
 * its error body comes back in an HttpResponse just like a success, and the status code is
 * dropped. Headers stay on the builder, so every later call through the same builder sends them
 * again.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A blocking HTTP call over HttpURLConnection: set the timeout and headers, then get or post. A
 * failed call (no connection, timeout) gives null.
 */
public class HttpRequestBuilder {
    /**
     * This is 0 until setTimeout is called, and HttpURLConnection reads 0 as no timeout. It serves
     * as both the connect and the read limit, so one call can wait about twice this long.
     */
    private int timeout;
    /**
     * Insertion order is kept for sending, and adding a name again replaces its earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * params, when given, are added to the URL's query.
     */
    public HttpResponse get(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // URLEncoder throws NullPointerException on a null key or value, and that
                    // exception is not caught here.
                    query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this path is not expected to run.
                throw new IllegalStateException(e);
            }
            // Drops the '&' the loop left after the last pair.
            url = query.substring(0, query.length() - 1);
        }
        return execute("GET", url, null, null);
    }

    public HttpResponse post(String url, String contentType, byte[] body) {
        return execute("POST", url, contentType, body);
    }

    private HttpResponse execute(String method, String url, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in a null result.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // These are set before the connection opens, because request properties can't be
                // changed after that.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    // Set after the header loop, so this replaces any Content-Type added through
                    // addHeader.
                    connection.setRequestProperty("Content-Type", contentType);
                }
                // getOutputStream opens the connection, and the stream is closed before the
                // response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // For a status of 400 or more, getInputStream would throw, so the error stream is read
            // instead. getErrorStream can be null when there is no body, and that case becomes "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs after the body has been read in full, on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Closes the stream once it has been read to the end.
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
