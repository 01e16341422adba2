package com.pubmatic.sdk.openwrap.core;

import android.content.Context;

/**
 * Stand-in for PubMatic's OpenWrap bidder (obfuscated name clQo_2 kept; the SDK is not here). The
 * config is the project's app.auction.RequestConfig (the SDK's bidder config under a renamed
 * package), kept as given.
 */
public class clQo_2 {
    private final Context context;
    private final Object config;

    public clQo_2(Context context, Object config) {
        this.context = context;
        this.config = config;
    }
}
