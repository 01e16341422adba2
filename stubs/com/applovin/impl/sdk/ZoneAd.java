package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

/**
 * Part of the AppLovin SDK stand-in (not an SDK class): a loaded legacy zone ad, which holds only
 * its zone id.
 */
public final class ZoneAd implements AppLovinAd {
    private final String zoneId;

    public ZoneAd(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }
}
