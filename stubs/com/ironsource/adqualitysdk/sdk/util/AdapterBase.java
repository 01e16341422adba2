package com.ironsource.adqualitysdk.sdk.util;

import java.util.Map;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the base of the per-network adapters: the network's name, its key,
 * the functions it offers to the scripts and the classes it names.
 */
abstract class AdapterBase {
    private final String sdkName;
    private String key;

    AdapterBase(String sdkName) {
        this.sdkName = sdkName;
    }

    public abstract String getKey();

    public abstract String getSecret();

    abstract Map<String, Handler2> getHandlers();

    abstract Class findClass(String name);

    void storeKey(String key) {
        this.key = key;
    }
}
