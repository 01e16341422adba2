package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.video.vastmodels.POBVastCreative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds tracking URLs keyed by playback offset. The TreeMap keeps offsets ascending, so firstKey()
 * is always the earliest pending one.
 */
public class TimedEventDispatcher {

    @NonNull
    private TrackingEventsListener listener;
    @NonNull
    private SortedMap<Integer, Map<POBVastCreative.POBEventTypes, List<String>>> eventsByOffset = new TreeMap<>();

    public TimedEventDispatcher(@NonNull TrackingEventsListener listener) {
        this.listener = listener;
    }

    /**
     * It dispatches the event URLs of the earliest pending offset, if that offset is not after the specified offset.
     * It then clears the list of event URLs for that offset.
     */
    public void dispatchEventsUpTo(int offset) {
        if (!eventsByOffset.isEmpty()) {
            int key = eventsByOffset.firstKey();
            // Only one offset is sent per call. With 5 and 10 pending, a call at 12 sends 5 only,
            // and 10 waits for the next call.
            if (offset >= key) {
                Map<POBVastCreative.POBEventTypes, List<String>> eventUrls = eventsByOffset.get(key);
                if (eventUrls != null) {
                    listener.dispatchEvents(eventUrls);
                    // Removing the offset after dispatch keeps it from being sent twice.
                    eventsByOffset.remove(key);
                }
            }
        }
    }

    /**
     * It adds new event URLs for the given offset.
     */
    public void addEvent(@NonNull Integer offset, POBVastCreative.POBEventTypes event, @NonNull List<String> urls) {
        // The first list passed for an offset and event is stored. Later URLs are appended into
        // it, so it must be mutable.
        Map<POBVastCreative.POBEventTypes, List<String>> eventsMap = eventsByOffset.get(offset);
        if (eventsMap == null) {
            Map<POBVastCreative.POBEventTypes, List<String>> newEventsMap = new HashMap<>();
            newEventsMap.put(event, urls);
            eventsByOffset.put(offset, newEventsMap);
        } else {
            List<String> eventURLs = eventsMap.get(event);
            if (eventURLs == null) {
                eventsMap.put(event, urls);
            } else {
                eventURLs.addAll(urls);
            }
        }
    }
}
