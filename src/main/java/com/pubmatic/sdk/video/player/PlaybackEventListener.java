package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.PubmaticError;
import com.pubmatic.sdk.video.vastmodels.POBVastAd;
import com.pubmatic.sdk.video.vastmodels.POBVastCreative;

/**
 * Listener for VAST playback events.
 */
public interface PlaybackEventListener {

    /**
     * Callback for ad click through.
     *
     * @param clickThroughURL URL to which the user is redirected when ad is clicked.
     */
    void onClickThrough(@Nullable String clickThroughURL);

    /**
     * Callback for tracking Event URL called during ad video playing.
     *
     * @param event Event type of tracking event.
     */
    void onTrackingEvent(@NonNull POBVastCreative.POBEventTypes event);

    /**
     * Callback for error happened while playing video Ad.
     *
     * @param error Error related information passed as Error.
     */
    void onError(@NonNull PubmaticError error);

    /**
     * Callback for event when User closes the Ad.
     */
    void onClose();

    /**
     * Callback for event when User skips the Ad.
     */
    void onAdSkipped();

    /**
     * Callback for Ad start event.
     *
     * @param duration      Duration of VAST video creative.
     * @param skipOffset    Offset in seconds when skip button is shown.
     */
    void onVideoStarted(float duration, float skipOffset);

    /**
     * Callback for video ad paused.
     */
    void onAdPaused();

    /**
     * Callback for video ad resumed from paused state.
     */
    void onAdResumed();

    /**
     * Callback for volume changes.
     *
     * @param volume float in the range 0.0 to 1.0.
     */
    void onVolumeChanged(float volume);

    /**
     * Callback for just ad loaded. This should be use to prepare ad resources required for
     * tracking.
     *
     * @param vastAd   Ad parsed from loaded VAST response.
     * @param duration Video ad's video duration
     */
    void onAdLoaded(@Nullable POBVastAd vastAd, float duration);

    /**
     * Callback for impression tracking.
     *
     * @param impression Impression tracking URL.
     */
    void onAdImpression(@Nullable String impression);
}
