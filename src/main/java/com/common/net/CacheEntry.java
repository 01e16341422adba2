/*
 * Mutable holder for cached response bytes and their freshness metadata.
 */
package com.common.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CacheEntry {

    public byte[] data;


    public String etag;


    public long serverDate;


    public long lastModified;


    public long ttl;

    public long softTtl;


    /**
     * Starts as the shared immutable empty map, so it has to be replaced, not added to.
     */
    public Map<String, String> headersMap = Collections.emptyMap();

    public List<Header2> responseHeaders;

}
