package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for AdQuality's init errors (the SDK is not here); the stand-in fails only for these.
 */
public enum ISAdQualityInitError {
    AD_QUALITY_ALREADY_INITIALIZED, ILLEGAL_APP_KEY
}
