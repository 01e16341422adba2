package com.android.volley;

/**
 * Stand-in for the modified Volley's Cache (the fork is not served). This replacement keeps no
 * cache; Entry only carries what HttpHeaderParser.parseCacheHeaders reads from a response.
 */
public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
    }
}
