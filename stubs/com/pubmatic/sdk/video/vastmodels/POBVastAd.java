package com.pubmatic.sdk.video.vastmodels;

/**
 * Stand-in for PubMatic's POBVastAd (the SDK is not here): only the store URL the player reads.
 */
public class POBVastAd {
    private String storeUrl;

    public String getStoreUrl() {
        return storeUrl;
    }
}
