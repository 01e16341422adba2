package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): a listener a script registered.
 */
interface ListenerInfo {
    void invoke(BridgeCall call, BridgeCallback callback);
}
