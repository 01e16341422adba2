package vastmodel;

/**
 * A <ClickTracking> URL of a linear creative.
 */
public class ClickTracking {
    private final String url;

    public ClickTracking(String url) {
        // Built by VastDocument only from trimmed, non-empty text.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
