package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's click error (the SDK is not here); the stand-in's clicks do not fail.
 */
public class ClickError {
}
