package bidding;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Abstract base implementation of the {@link Bidder} interface.
 * This class implements the common functionality for all bidders,
 * serving as a foundation for more specific bidder implementations.
 * It manages the bidder name and a listener for bid-related events.
 *
 */
public abstract class BaseBidder<T extends Bid> implements Bidder<T> {

    /**
     * Stays null until setBidderName is called; getBidderName returns it unchanged.
     */
    @Nullable
    private String bidderName;

    /**
     * May be null, so subclasses must check it before delivering onBidLoaded or onBidError.
     */
    @Nullable
    protected BidderEventListener<T> listener;

    /**
     * Sets the listener that will receive callbacks for bidder events.
     *
     * @param event The listener to set, or null to remove the current listener.
     */
    @Override
    public void setListener(@Nullable BidderEventListener<T> event) {
        // Replaces any earlier listener; passing null detaches it.
        this.listener = event;
    }

    /**
     * Sets the name of the bidder.
     *
     * @param bidderName The name of the bidder.
     */
    public void setBidderName(@Nullable String bidderName) {
        this.bidderName = bidderName;
    }

    /**
     * Gets the name of the bidder.
     *
     * @return The bidder's name, or null if it has not been set.
     */
    @Nullable
    @Override
    public String getBidderName() {
        return bidderName;
    }

    /**
     * Interface for providing static information about a bidder.
     */
    public interface BidderInfo {
        /**
         * Gets the unique name of the bidder.
         *
         * @return The bidder's name.
         */
        @Nullable
        String getBidderName();

        /**
         * Gets a set of configuration keys used by the bidder.
         *
         * @return A set of string keys.
         */
        @Nullable
        Set<String> getKeys();
    }
}
