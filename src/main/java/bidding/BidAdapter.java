/*
 * Adapter contract for one bid type: it builds the network request from an impression and a bid
 * list, then creates the renderer, tracker and error handler for a chosen bid.
 */
package bidding;

import adcallback.AdController;
import adcallback.AdHandler;
import adcallback.AdPresenter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.network.rubZd;
import network.NetworkRequest;

import java.util.List;

/**
 * Generic class represents common behaviour for various type of Syndicators
 *
 */
public interface BidAdapter<T extends Bid> {
    @Nullable
    NetworkRequest requestBids(@NonNull rubZd impression, @NonNull List<T> bidders);

    /**
     * The bid may be null, and so may the renderer returned.
     */
    @Nullable
    AdPresenter createRenderer(@Nullable T bid);

    @Nullable
    Bidder<T> getBidder();

    @Nullable
    AdHandler createTracker(@Nullable T bid);

    @Nullable
    AdController createErrorHandler(@Nullable T bid);
}
