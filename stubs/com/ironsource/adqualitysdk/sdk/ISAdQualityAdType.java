package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for AdQuality's ad types (the SDK is not here).
 */
public enum ISAdQualityAdType {
    UNKNOWN, RICH_MEDIA, INTERSTITIAL, APP_OPEN, REWARDED_VIDEO, BANNER, NATIVE;

    public static ISAdQualityAdType fromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : UNKNOWN;
    }
}
