package exposure;

/**
 * Listener to be notified when a view event (like render) occurs.
 */
public interface ViewEventListener {
    /**
     * Called when the view is rendered.
     */
    void onRender();

    /**
     * Called when the view is closed.
     */
    void onClose();
}
