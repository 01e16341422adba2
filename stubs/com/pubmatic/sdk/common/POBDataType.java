package com.pubmatic.sdk.common;

/**
 * Stand-in for PubMatic's POBDataType (the SDK is not here): only the video event type that
 * VideoEventListener names.
 */
public class POBDataType {
    public enum POBVideoAdEventType {
    }
}
