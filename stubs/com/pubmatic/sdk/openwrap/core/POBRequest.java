package com.pubmatic.sdk.openwrap.core;

/**
 * Stand-in for PubMatic's POBRequest (the SDK is not here). Xam is the obfuscated getter of the
 * request's slots.
 */
public class POBRequest {
    private xZp_2[] slots;

    public xZp_2[] Xam() {
        return slots;
    }
}
