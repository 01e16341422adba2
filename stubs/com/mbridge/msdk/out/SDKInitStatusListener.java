package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's init listener (the SDK is not here).
 */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}
