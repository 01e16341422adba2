package com.chartboost.sdk;

/**
 * Stand-in for Chartboost's log level (the SDK is not here).
 */
public enum LoggingLevel {
    NONE, ALL
}
