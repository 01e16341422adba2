package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's ImpressionEvent (the SDK is not here): the location it is about.
 */
public class ImpressionEvent {
    private final String location;

    public ImpressionEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ImpressionEvent{location='" + location + "'}";
    }
}
