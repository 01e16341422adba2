package vastmodel;

/**
 * An <Impression> URL of a VAST ad.
 */
public class Impression {
    private final String url;

    public Impression(String url) {
        // Built by VastDocument only from trimmed, non-empty text.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
