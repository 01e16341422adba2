package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Meta Audience Network's bidder token: an opaque token, one per process, that a
 * bid request carries as the buyer id.
 */
public class BidderTokenProvider {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        return TOKEN;
    }
}
