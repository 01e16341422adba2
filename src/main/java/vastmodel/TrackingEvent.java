package vastmodel;

/**
 * A <Tracking event="..."> URL: the event name (start, firstQuartile, ...) and its URL.
 */
public class TrackingEvent {
    private final String event;
    private final String url;

    public TrackingEvent(String event, String url) {
        // event is "" when the <Tracking> has no event attribute.
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}
