package com.common.net;

/**
 * Indicates that there was an error parsing a network response.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
    /**
     * Uses the no-argument base constructor, so networkResponse is null.
     */
    public ParseError() {
    }

    public ParseError(NetResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
