package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the context a script call into the SDK runs in; the stand-in's calls carry none.
 */
class CallContext {
}
