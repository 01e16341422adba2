package com.amazon.aps.ads.model;

/**
 * Stand-in for Amazon APS ApsAdFormat (the SDK is not here).
 */
public enum ApsAdFormat {
    BANNER,
    BANNER_SMART,
    LEADERBOARD,
    MREC,
    INTERSTITIAL,
    REWARDED_VIDEO
}
