package com.common.route.ads.info;

/**
 * Feed ad data; only the track type is named (AdsManagerProvider.trackFeedAds).
 */
public class FeedAdsInfo {
    /**
     * TrackType has no constants, so null is the only value that can be passed.
     */
    public enum TrackType {
    }
}
