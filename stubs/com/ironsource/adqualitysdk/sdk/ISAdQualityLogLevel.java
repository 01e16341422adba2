package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the IronSource AdQuality SDK's log levels.
 */
public enum ISAdQualityLogLevel {
    NONE,
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    VERBOSE
}
