package com.common.route.ads.callback;

/**
 * Passed to AdsManagerProvider.requestFeedAds; no implementation calls it yet.
 */
public interface AdsFeedCallback {
}
