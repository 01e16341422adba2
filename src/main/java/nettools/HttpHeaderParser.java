/*
 * Turns a response's headers into a CacheEntry and finds the response charset. parseCacheHeaders
 * copies the data, the ETag and the Date and Last-Modified times, then works out ttl as an
 * absolute expiry time in epoch millis. It uses Cache-Control for this, or Expires only when
 * Cache-Control is absent. parseDate gives 0 for any missing or unreadable date, so a 0 there
 * means "unknown" to the checks below.
 */
package nettools;

import com.common.net.CacheEntry;
import com.common.net.NetResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the charset and the cache headers of a NetLib response.
 */
public class HttpHeaderParser {

    /**
     * Date, Last-Modified, ETag and Cache-Control max-age (or Expires) of the response.
     */
    public static CacheEntry parseCacheHeaders(NetResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        CacheEntry entry = new CacheEntry();
        entry.data = response.data;
        // Without headers, only the data is set on the entry.
        if (headers == null) {
            return entry;
        }
        entry.etag = headers.get("ETag");
        entry.serverDate = parseDate(headers.get("Date"));
        entry.lastModified = parseDate(headers.get("Last-Modified"));
        // ttl stays 0 unless a max-age or a usable Expires is found.
        long ttl = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) skips "max-age=". Example: now = 1,000,000 and "max-age=60"
                        // give ttl = 1,000,000 + 60 × 1000 = 1,060,000. A non-numeric value leaves
                        // ttl as it was.
                        ttl = now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                    }
                } else if (token.equals("no-cache") || token.equals("no-store")) {
                    // no-cache or no-store zeroes ttl and stops the scan. An earlier max-age is
                    // cancelled, and a later one is never seen.
                    ttl = 0;
                    break;
                }
            }
        } else {
            // The lifetime is Expires minus the server's own Date, added to the local clock, so a
            // skewed device clock does not shift it. Example: Date 12:00:00 and Expires 12:10:00
            // give ttl = now + 600,000. It needs both dates and an Expires no earlier than Date.
            long expires = parseDate(headers.get("Expires"));
            if (expires > 0 && entry.serverDate > 0 && expires >= entry.serverDate) {
                ttl = now + (expires - entry.serverDate);
            }
        }
        entry.ttl = ttl;
        // The soft expiry is the same as the hard one.
        entry.softTtl = ttl;
        entry.headersMap = headers;
        entry.responseHeaders = response.headerList;
        return entry;
    }

    /**
     * The charset named in Content-Type, else ISO-8859-1 (HTTP's default).
     */
    public static String parseCharset(Map<String, String> headers) {
        // Example: "text/html; charset=UTF-8" splits into "text/html" and "charset=UTF-8", and the
        // second one returns "UTF-8". The match on "charset" ignores case, but a quoted value
        // keeps its quotes.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        // Also returned when headers is null or has no Content-Type.
        return "ISO-8859-1";
    }

    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Only the RFC 1123 form is accepted, so other date forms fall through to 0.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
