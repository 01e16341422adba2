package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's CacheEvent (the SDK is not here): the location it is about.
 */
public class CacheEvent {
    private final String location;

    public CacheEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "CacheEvent{location='" + location + "'}";
    }
}
