package com.pubmatic.sdk.common.models;

import java.util.Set;

/**
 * Stand-in for PubMatic's POBProfileInfo (the SDK is not here). WOp/xZp are the obfuscated
 * getters of the bidder name and its keys.
 */
public class POBProfileInfo {
    private String bidderName;
    private Set<String> keys;

    public String WOp() {
        return bidderName;
    }

    public Set<String> xZp() {
        return keys;
    }
}
