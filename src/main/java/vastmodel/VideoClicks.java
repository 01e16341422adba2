package vastmodel;

/**
 * The <VideoClicks> of a linear creative: where a click on the video leads.
 */
public class VideoClicks {
    private final String clickThrough;

    public VideoClicks(String clickThrough) {
        // clickThrough is null when there is no non-empty <ClickThrough>.
        this.clickThrough = clickThrough;
    }

    public String getClickThrough() {
        return clickThrough;
    }
}
