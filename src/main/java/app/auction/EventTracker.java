package app.auction;

/**
 * Callbacks to fire tracking events.
 */
public interface EventTracker {

    /**
     * fire win event notification
     */
    void fireWin();

    /**
     * fire loss event notification
     */
    void fireLoss();

}
