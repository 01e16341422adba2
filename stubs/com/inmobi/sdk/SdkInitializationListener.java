package com.inmobi.sdk;

/**
 * Stand-in for InMobi's init listener (the SDK is not here).
 */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
