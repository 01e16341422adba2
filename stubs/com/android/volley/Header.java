package com.android.volley;

/**
 * Stand-in for the modified Volley's Header (the fork is not served): one response header.
 */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
