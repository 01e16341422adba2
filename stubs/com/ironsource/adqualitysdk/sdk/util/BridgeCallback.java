package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the callback a script listener is run with.
 */
interface BridgeCallback {
}
