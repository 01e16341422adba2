package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's ClickEvent (the SDK is not here): the location it is about.
 */
public class ClickEvent {
    private final String location;

    public ClickEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ClickEvent{location='" + location + "'}";
    }
}
