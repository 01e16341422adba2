package com.net.api;

/**
 * Stand-in for NetMarvel's init listener (the SDK is not here).
 */
public interface NetmarvelInitListener {
    void initSuccess();

    void initFail(String message, int code);
}
