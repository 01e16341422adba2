/*
 * Exception passed to error listeners, optionally carrying the NetResponse that led to it. Only
 * the NetResponse constructor sets networkResponse; every other constructor leaves it null.
 * networkTimeMs stays 0 unless package code calls setNetworkTimeMs.
 */
package com.common.net;

@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetResponse networkResponse;
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }


    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public VolleyError(NetResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;

    }
}
