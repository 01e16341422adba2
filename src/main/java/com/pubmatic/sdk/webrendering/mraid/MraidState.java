/*
 * Lists the MRAID view states, each mapped to the lowercase string that getValue returns.
 */
package com.pubmatic.sdk.webrendering.mraid;

enum MraidState {
    DEFAULT("default"),

    LOADING("loading"),

    EXPANDED("expanded"),

    RESIZED("resized");

    private final String value;

    MraidState(String state) {
        value = state;
    }

    public String getValue() {
        return value;
    }

}
