package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's DismissEvent (the SDK is not here): the location it is about.
 */
public class DismissEvent {
    private final String location;

    public DismissEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "DismissEvent{location='" + location + "'}";
    }
}
