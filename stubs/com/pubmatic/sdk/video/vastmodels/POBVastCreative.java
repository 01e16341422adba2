package com.pubmatic.sdk.video.vastmodels;

/**
 * Stand-in for PubMatic's POBVastCreative (the SDK is not here): only the tracking event type.
 */
public class POBVastCreative {
    public enum POBEventTypes {
    }
}
