package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): marks the proxies ProxyFactory makes.
 */
interface ProxyMarker {
}
