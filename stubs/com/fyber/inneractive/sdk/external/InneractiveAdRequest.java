package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's ad request (the SDK is not here): the spot id.
 */
public class InneractiveAdRequest {
    private final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotId() {
        return spotId;
    }
}
