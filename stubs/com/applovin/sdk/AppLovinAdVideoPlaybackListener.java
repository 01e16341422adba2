package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's video playback callbacks.
 */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
