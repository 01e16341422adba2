package com.amazon.aps.shared.analytics;

/**
 * Stand-in for Amazon APS APSEventSeverity (the SDK is not here).
 */
public enum APSEventSeverity {
    FATAL
}
