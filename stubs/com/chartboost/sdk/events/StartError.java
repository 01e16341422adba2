package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's start error (the SDK is not here).
 */
public class StartError {
    private final String message;

    public StartError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "StartError: " + message;
    }
}
