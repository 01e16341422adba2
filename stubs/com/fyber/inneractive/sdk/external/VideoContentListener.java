package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's video content listener (the SDK is not here).
 */
public interface VideoContentListener {
    void onProgress(int totalDurationSeconds, int positionSeconds);

    void onCompleted();

    void onPlayerError();
}
