package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the IronSource AdQuality SDK's init errors (the stand-in fails only on an empty
 * app key).
 */
public enum ISAdQualityInitError {
    /**
     * Only this error exists here; the real enum has more.
     */
    ILLEGAL_APP_KEY
}
