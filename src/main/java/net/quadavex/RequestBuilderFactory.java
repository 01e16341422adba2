package net.quadavex;

import http.HttpRequestBuilder;

/**
 * Gives each call its own request builder.
 */
public class RequestBuilderFactory {

    /**
     * A new builder each time, so headers and timeout never carry over between calls.
     */
    public static HttpRequestBuilder newBuilder() {
        return new HttpRequestBuilder();
    }
}
