package app.auction;

import com.pubmatic.sdk.common.WOp_2;

/**
 * Operations exposed by a bid.
 */
public interface BidHolder {

    /**
     * Method to expire the current Bid.
     */
    void expire();

    /**
     * Method attaches a trackerError to the bid.
     *
     * @param trackerError to be attached to the bid.
     */
    void attachTracker(WOp_2 trackerError);

    /**
     * Method to dispose the current Bid.
     */
    void release();

    /**
     * Resets the current Bid.
     */
    void reset();

    /**
     * Invalidates the current Bid.
     */
    void invalidate();
}
