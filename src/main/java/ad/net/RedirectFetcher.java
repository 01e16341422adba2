/*
 * Makes one request to a URL without following redirects and reports the outcome to its listener,
 * which must be an HttpRequestTask. Status 200 reports success with the current URL, and any other
 * non-3xx status reads the body and reports it as a failure. A 3xx with a Location header either
 * ends the chain, when the resolved target is a store or APK link, or asks the task to fetch that
 * target next. Any exception, or a 3xx without Location, falls through to an "Internal error"
 * failure.
 */
package ad.net;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class RedirectFetcher {
    public interface FetchListener {}

    public FetchListener listener;
    public String userAgent;
    public String url;

    public final void fetch() {
        InputStreamReader reader = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(UrlResolver.getInstance().buildUri(url).toString()).openConnection();
            // Timeout很大
            connection.setConnectTimeout(10 * 60 * 1000);
            connection.setReadTimeout(10 * 60 * 1000);
            // Redirects are handled by hand so that the task can inspect and count each hop.
            connection.setInstanceFollowRedirects(false);
            // An empty user agent is replaced with the system "http.agent" property and saved back
            // into the field.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = System.getProperty("http.agent");
            }
            connection.setRequestProperty("User-Agent", userAgent);
            connection.connect();

            int sc = connection.getResponseCode();
            // Only exactly 200 counts as success; e.g. 204 or 404 take the failure branch with the
            // response text in the message.
            if (sc < 300 || sc >= 400) {
                if (sc != 200) {
                    try {
                        inputStream = connection.getInputStream();
                    } catch (Exception e) {
                        inputStream = connection.getErrorStream();
                    }
                    reader = new InputStreamReader(inputStream, "utf-8");
                    char[] cArr = new char[512];
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        int i = reader.read(cArr);
                        if (i == -1) {
                            break;
                        } else {
                            sb.append(cArr, 0, i);
                        }
                    }
                    String errorMsg = sb.toString();
                    FetchListener fetchListener2 = this.listener;
                    if (fetchListener2 != null) {
                        ((HttpRequestTask) fetchListener2).postFailure(this.url, "code = " + sc + " , reason = " + errorMsg);
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e5) {
                            NetAdSdkImpl.getInstance().getClass();
                        }
                    }
                    try {
                        reader.close();
                    } catch (IOException e6) {
                        NetAdSdkImpl.getInstance().getClass();
                    }
                    connection.disconnect();
                    return;
                } else {
                    FetchListener fetchListener3 = this.listener;
                    if (fetchListener3 != null) {
                        HttpRequestTask task = (HttpRequestTask) fetchListener3;
                        // The task receives its original click URL together with the URL this hop
                        // reached.
                        task.postResponse(task.settings.url, this.url);
                    }
                    connection.disconnect();
                    return;
                }
            } else {
                // The null header key of the status line never matches, because equalsIgnoreCase
                // returns false for null.
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    List<String> list;
                    if ("Location".equalsIgnoreCase(entry.getKey()) && (list = entry.getValue()) != null && !list.isEmpty()) {
                        String url = entry.getValue().get(0);
                        UrlResolver instance = UrlResolver.getInstance();
                        // Only the first Location value is used, and it is resolved against the
                        // current URL together with the status code.
                        String urlLink = instance.resolveRedirect(sc, url, this.url);   // 重定向地址
                        if (UrlResolver.getInstance().isStoreOrApk(urlLink)) {
                            FetchListener fetchListener4 = this.listener;
                            if (fetchListener4 != null) {
                                HttpRequestTask task = (HttpRequestTask) fetchListener4;
                                task.postResponse(task.settings.url, urlLink);
                            }
                        } else {
                            // The next hop starts synchronously inside this call, so this
                            // connection is disconnected only after the rest of the chain has run.
                            FetchListener fetchListener5 = this.listener;
                            if (fetchListener5 != null) {
                                ((HttpRequestTask) fetchListener5).startFetch(urlLink);
                            }
                        }
                        connection.disconnect();
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            // An exception closes the streams here and then still reaches the failure report
            // below.
            NetAdSdkImpl.getInstance().getClass();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    NetAdSdkImpl.getInstance().getClass();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e4) {
                    NetAdSdkImpl.getInstance().getClass();
                }
            }
        }

        // 重定向缺少 Location 或出错时走到这里
        if (connection != null) {
            connection.disconnect();
        }

        if (listener != null) {
            ((HttpRequestTask) listener).postFailure(url, "Internal error");
        }
    }

}
