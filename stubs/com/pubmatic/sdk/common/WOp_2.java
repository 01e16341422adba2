package com.pubmatic.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for PubMatic OpenWrap's SDK error (obfuscated name WOp_2 kept; the SDK is not here):
 * a code, a message and the extra key/values the tracker adds.
 */
public class WOp_2 {
    private final int code;
    private final String message;
    private final Map<String, Object> extras = new HashMap<>();

    public WOp_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int WOp() {
        return code;
    }

    /** The error message. */
    public String xZp() {
        return message;
    }

    /** Puts an extra value (e.g. AUCTION_ID) that goes with the error. */
    public void rubZd(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return "WOp_2{" + code + ", " + message + ", " + extras + "}";
    }
}
