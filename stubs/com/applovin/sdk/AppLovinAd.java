package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's loaded ad (legacy zone ads).
 */
public interface AppLovinAd {
    String getZoneId();
}
