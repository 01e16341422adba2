package com.ironsource.mediationsdk.sdk;

/**
 * Stand-in for IronSource's init callback.
 */
public interface InitializationListener {
    void onInitializationComplete();
}
