package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's global settings. The stand-in serves the same placeholder
 * whatever they say, so setting them changes nothing.
 */
public class AdSettings {

    public static void setMediationService(String service) {
    }

    public static void setMixedAudience(boolean mixed) {
    }
}
