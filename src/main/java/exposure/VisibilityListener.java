package exposure;

/**
 * Listener to track visibility changes for a particular view.
 */
public interface VisibilityListener {
    /**
     * Called when visibility changes.
     * @param isVisible {@code true} if the view is visible {@code false} otherwise.
     */
    void onVisibilityChanged(boolean isVisible);
}
