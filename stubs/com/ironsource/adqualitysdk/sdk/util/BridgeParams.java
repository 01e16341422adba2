package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the parameters of a script call.
 */
final class BridgeParams {
    private final String value;
    private final String secondary;
    private final String header;
    private final String label;

    BridgeParams(String value, String secondary, String header, String label) {
        this.value = value;
        this.secondary = secondary;
        this.header = header;
        this.label = label;
    }

    String getValue() {
        return value;
    }

    String getSecondary() {
        return secondary;
    }

    String getHeader() {
        return header;
    }

    String getLabel() {
        return label;
    }
}
