/*
 * Immutable pair of a bidder request's HTTP status code and network time in milliseconds. It has
 * no getters, so toString is the only way the values leave it.
 */
package network;

import androidx.annotation.NonNull;

/**
 * What the network client returned for a bidder's request.
 */
public class NetworkResult {
    private final int statusCode;
    private final long networkTimeMs;

    public NetworkResult(int statusCode, long networkTimeMs) {
        this.statusCode = statusCode;
        this.networkTimeMs = networkTimeMs;
    }

    @NonNull
    @Override
    public String toString() {
        return "NetworkResult{statusCode=" + statusCode + ", networkTimeMs=" + networkTimeMs + '}';
    }
}
