package bidding;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.ad.model.AdStrategy;
import com.pubmatic.sdk.common.WOp_2;

/**
 * Interface for receiving callbacks from a bidder indicating the
 * success or failure of a bid request.
 *
 * @param <T> The {@link Bid} model type.
 */
@MainThread
public interface BidderEventListener<T extends Bid> {

    /**
     * Invoked when a bid has been successfully received from a bidder.
     *
     * @param bidder   The {@link Bidder} instance that received the bid.
     * @param response The {@link AdStrategy} containing the bid's data.
     */
    void onBidLoaded(@NonNull Bidder<T> bidder, @NonNull AdStrategy<T> response);

    /**
     * Invoked when the {@link Bidder} fails to load the bids.
     *
     * @param bidder the {@link Bidder} object which sends this callback
     * @param error  information about the error
     */
    void onBidError(@NonNull Bidder<T> bidder, @NonNull WOp_2 error);

}
