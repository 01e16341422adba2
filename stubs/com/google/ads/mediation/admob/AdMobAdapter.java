package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's own mediation adapter: the code only names its class
 * (request extras are keyed by it, and responses filled by AdMob report its name).
 */
public final class AdMobAdapter {
}
