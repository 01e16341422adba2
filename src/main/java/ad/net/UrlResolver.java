package ad.net;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlResolver {
    public static final Pattern metaRefreshMarketPattern;
    public static final Pattern metaRefreshUrlPattern;
    public static final Pattern locationMarketPattern;
    public static final Pattern locationUrlPattern;
    public static final Pattern macroPattern;
    public static volatile UrlResolver instance;

    static {
        // Matches brace-wrapped placeholders such as "{clickid}" so they can be removed.
        macroPattern = Pattern.compile("\\{[^\\}]+\\}");
        // Flag 2 is Pattern.CASE_INSENSITIVE. Group 1 captures the first http or market run with
        // no quote or whitespace found after "location".
        locationUrlPattern = Pattern.compile("location.+[^'\"]?(http[^'\"\\s]+)", 2);
        locationMarketPattern = Pattern.compile("location.+[^'\"]?(market[^'\"\\s]+)", 2);
        // Meta-refresh variants: they need http-equiv=refresh, with optional quotes, before the
        // captured URL.
        metaRefreshUrlPattern = Pattern.compile("http-equiv=['|\"]?refresh['|\"]?.+(http[^'\"\\s]+)", 2);
        metaRefreshMarketPattern = Pattern.compile("http-equiv=['|\"]?refresh['|\"]?.+(market[^'\"\\s]+)", 2);
    }

    public UrlResolver() {
    }

    /**
     * The fallback runs only if Uri.parse throws. It splits the query after the first '?', skips
     * pairs with no '=' or an empty key, and URL-decodes values (keeping the raw value if decoding
     * fails). It appends them to a rebuilt builder, removes brace placeholders from the result and
     * parses again. With no '?', or a '?' at index 0, the original string is simply parsed again.
     */
    public final Uri.Builder buildUri(String urlStr) {
        Uri uri = null;

        Uri.Builder builder;
        try {
            uri = Uri.parse(urlStr);
            builder = uri.buildUpon();
        } catch (Exception unused) {
            int queryIndex = urlStr.indexOf("?");
            if (queryIndex > 0) {
                String queryStr = urlStr.substring(queryIndex + 1);
                String[] pairs = queryStr.split("&");
                if (pairs.length != 0) {
                    Uri baseUri = Uri.parse(urlStr.substring(0, queryIndex));
                    Uri.Builder builderWithQuery = baseUri.buildUpon();

                    int i = 0;

                    while (i < pairs.length) {
                        String pair = pairs[i];
                        int separatorIndex = pair.indexOf("=");
                        if (separatorIndex > 0) {
                            String key = pair.substring(0, separatorIndex);
                            String value = pair.substring(separatorIndex + 1);

                            try {
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (Exception exception) {
                                NetAdSdkImpl.getInstance().getClass();
                            }

                            builderWithQuery.appendQueryParameter(key, value);
                        }

                        ++i;
                    }

                    Matcher matcher = macroPattern.matcher(builderWithQuery.toString());
                    urlStr = matcher.replaceAll("");
                }
            }

            uri = Uri.parse(urlStr);
            builder = uri.buildUpon();
        }

        return builder;
    }

    public final boolean isStoreOrApk(String urlStr) {
        boolean result = true;

        if (urlStr == null || urlStr.trim().length() == 0) {
            result = false;
        } else {
            if (!urlStr.startsWith("http://market.android.com")
                    && !urlStr.startsWith("https://market.android.com")
                    && !urlStr.startsWith("https://play.google.com")
                    && !urlStr.startsWith("http://play.google.com")
                    && !urlStr.startsWith("market://")
                    && !urlStr.contains("play.google.com")) {
                try {
                    URL url = new URL(urlStr);
                    String path = url.getPath();
                    return path.endsWith(".apk");
                } catch (MalformedURLException exception) {
                    NetAdSdkImpl.getInstance().getClass();
                    return false;
                }
            }
        }

        return result;
    }

    public final String resolveRedirect(int statusCode, String currentUrl, String requestUrl) {
        if (statusCode < 300 || statusCode >= 400) {
            if (statusCode == 200) {
                Pattern[] patterns = new Pattern[]{
                        locationUrlPattern,
                        locationMarketPattern,
                        metaRefreshUrlPattern,
                        metaRefreshMarketPattern
                };


                // Order matters: location-http, location-market, refresh-http, then
                // refresh-market, and the first match wins.
                for (Pattern pattern : patterns) {
                    String found = null;
                    Matcher matcher = pattern.matcher(currentUrl);
                    if (matcher.find()) {
                        found = matcher.group(1);
                    }
                    if (!TextUtils.isEmpty(found)) {
                        currentUrl = found;
                        break;
                    }
                }
            }
        } else if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = "";
        } else if (!currentUrl.startsWith("http")) {
            try {
                URL url = new URL(new URL(requestUrl), currentUrl);
                // 0xFFFFFFFF is -1 as an int; URL.getPort also returns -1 when no port is given,
                // so the port appears only when one was stated.
                int port = 0xFFFFFFFF;
                if (url.getPort() > 0) {
                    port = url.getPort();
                }

                if (port > 0) {
                    currentUrl = url.getProtocol() + "://" + url.getHost() + ":" + port + currentUrl;
                } else {
                    currentUrl = url.getProtocol() + "://" + url.getHost() + currentUrl;
                }
            } catch (MalformedURLException e) {
            }
        }

        int marketIndex = currentUrl.indexOf("market://");

        if (marketIndex > 0xFFFFFFFF && marketIndex < 3) {
            String marketUrl = currentUrl.substring(currentUrl.indexOf("market://"));
            return marketUrl;
        } else {
            return currentUrl;
        }
    }

    /**
     * Double-checked locking, as in UrlReporter, relying on the volatile field.
     */
    public static UrlResolver getInstance() {
        if (instance == null) {
            synchronized (UrlResolver.class) {
                if (instance == null) {
                    instance = new UrlResolver();
                }
            }
        }

        return instance;
    }
}
