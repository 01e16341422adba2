package network;

import tracking.BidTracker;

/**
 * Request a bid adapter makes for its bids; firing it sends the trackers.
 */
public interface NetworkRequest extends BidTracker {
}
