package com.android.volley;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the modified Volley's NetworkResponse (the fork is not served): status, body and
 * headers of one HTTP exchange, the headers both as a list (allHeaders) and as a map.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final List<Header> allHeaders;
    public final boolean notModified;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs,
                           List<Header> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.allHeaders = allHeaders == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(allHeaders);
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : this.allHeaders) {
            map.put(header.getName(), header.getValue());
        }
        this.headers = Collections.unmodifiableMap(map);
    }
}
