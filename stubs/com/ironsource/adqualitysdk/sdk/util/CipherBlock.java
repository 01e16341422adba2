package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the shared block state of the code's own string cipher. The cipher is not here (it is not
 * rebuilt), so its steps refuse to run.
 */
final class CipherBlock {
    static final Object lock = new Object();
    static int index;
    static int left;
    static int right;

    static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("AdQuality's string cipher is not here");
    }

    static int round(int half) {
        throw new UnsupportedOperationException("AdQuality's string cipher is not here");
    }
}
