/*
 * Lists the MRAID events, each holding the string name that getValue returns.
 */
package com.pubmatic.sdk.webrendering.mraid;

enum MraidEvent {

    READY("ready"),
    SIZE_CHANGE("sizeChange");

    private final String value;

    MraidEvent(String event) {
        value = event;
    }

    public String getValue() {
        return value;
    }
}
