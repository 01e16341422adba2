package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for AdQuality's log levels (the SDK is not here).
 */
public enum ISAdQualityLogLevel {
    ERROR
}
