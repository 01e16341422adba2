package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): where the ad event handler is registered; none is in the stand-in.
 */
final class AdQualityRegistry {
    private static final AdQualityRegistry INSTANCE = new AdQualityRegistry();
    private AdEventHandler adEventHandler;

    static AdQualityRegistry getInstance() {
        return INSTANCE;
    }

    AdEventHandler getAdEventHandler() {
        return adEventHandler;
    }
}
