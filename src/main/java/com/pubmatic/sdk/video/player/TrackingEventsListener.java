/*
 * Receives, from TimedEventDispatcher, one offset's tracking URLs grouped by event type each time
 * that offset is reached.
 */
package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.video.vastmodels.POBVastCreative;

import java.util.List;
import java.util.Map;

public interface TrackingEventsListener {
    void dispatchEvents(@NonNull Map<POBVastCreative.POBEventTypes, List<String>> eventUrls);
}
