package com.pubmatic.sdk.openwrap.core;

/**
 * Stand-in for PubMatic's POBBidEvent (the SDK is not here): the bid event type.
 */
public class POBBidEvent {
}
