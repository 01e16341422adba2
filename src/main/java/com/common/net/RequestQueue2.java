/*
 * Forwards each added request to a NetLib of its own, created here rather than taken from
 * getInstance.
 */
package com.common.net;

public class RequestQueue2 {
    private final NetLib netLib = new NetLib();

    public <T> void add(ApiRequest<T> request) {
        netLib.addRequest(request);
    }
}
