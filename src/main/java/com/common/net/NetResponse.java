/*
 * Immutable result of one network attempt as handed back by an engine: status code, body bytes,
 * headers both as a list and as a lookup map, a not-modified flag and the elapsed time. The public
 * constructor derives the map from the list, and the dispatcher treats a null header list or
 * status 0 as a failed attempt.
 */
package com.common.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetResponse {


    public final int statusCode;


    public final byte[] data;


    public final Map<String, String> headers;
    public final List<Header2> headerList;


    public final boolean notModified;


    public final long networkTimeMs;


    public NetResponse(int statusCode, byte[] data, boolean notModified,
                       long networkTimeMs, List<Header2> headers) {
        this(statusCode, data, toHeaderMap(headers), headers, notModified, networkTimeMs);
    }

    /**
     * Null stays null and an empty list gives the shared empty map; otherwise lookup ignores case
     * and a repeated name keeps its last value, so two "Set-Cookie" headers leave only the second
     * in the map while the list keeps both.
     */
    private static Map<String, String> toHeaderMap(List<Header2> headers) {
        if (headers == null) {
            return null;
        }
        if (headers.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header2 header : headers) {
            result.put(header.getName(), header.getValue());
        }

        return result;
    }

    private NetResponse(int statusCode, byte[] data, Map<String, String> headers,
                        List<Header2> headerList, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;

        // The list is wrapped in a read-only view rather than copied, so changes made through the
        // caller's list still show.
        if (headerList == null) {
            this.headerList = null;
        } else {
            this.headerList = Collections.unmodifiableList(headerList);
        }

        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public interface ResponseCallback {

        void onResponse(NetResponse response);
    }
}
