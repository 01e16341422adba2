package com.chartboost.heliumsdk.ad;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in internal (the Helium SDK is not here): the winning-bid info a stand-in load reports.
 * No auction is held, so the partner is Chartboost itself and the price is 0.
 */
final class WinningBid {
    private WinningBid() {
    }

    static String loadId() {
        return UUID.randomUUID().toString();
    }

    static Map<String, String> info() {
        Map<String, String> info = new HashMap<>();
        info.put("partner_id", "chartboost");
        info.put("price", "0");
        return info;
    }
}
