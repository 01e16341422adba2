package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's ShowEvent (the SDK is not here): the location it is about.
 */
public class ShowEvent {
    private final String location;

    public ShowEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ShowEvent{location='" + location + "'}";
    }
}
