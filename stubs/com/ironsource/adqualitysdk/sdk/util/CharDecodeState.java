package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the shared state of the code's own string decoding. The string tables are not here, so nothing is decoded.
 */
final class CharDecodeState {
    static final Object lock = new Object();
    static int index;
}
