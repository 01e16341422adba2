package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's RewardEvent (the SDK is not here): the location it is about.
 */
public class RewardEvent {
    private final String location;

    public RewardEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "RewardEvent{location='" + location + "'}";
    }
}
