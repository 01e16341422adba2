/*
 * Holds what toLinearCreative reads from a Linear element: its tracking events and its video
 * clicks, the latter null when the element has no VideoClicks.
 */
package vastmodel;

import java.util.List;

/**
 * A <Linear> creative: its tracking events and video clicks.
 */
public class LinearCreative {
    private final List<TrackingEvent> trackingEvents;
    private final VideoClicks videoClicks;

    public LinearCreative(List<TrackingEvent> trackingEvents, VideoClicks videoClicks) {
        this.trackingEvents = trackingEvents;
        this.videoClicks = videoClicks;
    }

    public List<TrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
