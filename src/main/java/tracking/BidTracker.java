package tracking;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.WOp_2;

/**
 * Fires the trackers of bids: fire for a win, fireWith for a loss with its reason.
 */
public interface BidTracker {
    void fire();

    /**
     * error gives the reason the bid lost and must not be null.
     */
    void fireWith(@NonNull WOp_2 error);
}
