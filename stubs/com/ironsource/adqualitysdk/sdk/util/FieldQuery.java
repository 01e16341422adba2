package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): which fields a FieldFinder looks for: a type, the modifiers a field must have
 * (flag) and those it must not have (mask).
 */
final class FieldQuery {
    final Class<?> type;
    final int flag;
    final int mask;

    FieldQuery(Class<?> type, int flag, int mask) {
        this.type = type;
        this.flag = flag;
        this.mask = mask;
    }
}
