package bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdStrategy;

import java.util.Map;

/**
 * Represents a generic bidder.
 * Implementations of this interface handle the logic for fetching bids from a demand source.
 *
 * @param <T> The model that represents the underlying response.
 */
public interface Bidder<T extends Bid> {

    /**
     * Sets the listener to be notified of bidder-specific events.
     *
     * @param event The {@link BidderEventListener} implementation.
     */
    void setListener(@Nullable BidderEventListener<T> event);

    /**
     * Invokes the bidder to start fetching bids.
     *
     * @see #setListener(BidderEventListener)
     */
    void load();

    /**
     * Fetches a response from underlying {@link Bidder} after successful bid.
     *
     * @return the instance of {@link AdStrategy} or null
     */
    @Nullable
    AdStrategy<T> getResponse();

    /**
     * Provides the results representing the bidder's outcome for the bid.
     *
     * @return a map of {@link BidderResult} instances.
     */
    @NonNull
    Map<String, BidderResult<T>> getBidderResults();

    /**
     * Destroy the bidder and clears the underlying resources.
     */
    void destroy();

    /**
     * Obtain the bidder name.
     *
     * @return the Bidder name.
     */
    @Nullable
    String getBidderName();
}
