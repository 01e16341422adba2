package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Mintegral's bidding manager (the SDK is not here): the buyer uid sent with a
 * server-to-server bid request, one per process.
 */
public class BidManager {
    private static final String BUYER_UID = UUID.randomUUID().toString();

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }
}
