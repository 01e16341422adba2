package com.amazon.aps.shared.analytics;

/**
 * Stand-in for Amazon APS APSEventType (the SDK is not here).
 */
public enum APSEventType {
    EXCEPTION,
    LOG
}
