package bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdStrategy;
import com.pubmatic.sdk.common.WOp_2;
import network.NetworkResult;

/**
 * Represents the result from a specific bidder after a bidding attempt. It contains either an
 * {@link AdStrategy} (if successful) or a {@link WOp_2} error (if an error occurred), along with
 * the associated network result.
 *
 * @param <T> The model that represents the underlying ad response, extending {@link Bid}.
 */
public class BidderResult<T extends Bid> {

    /**
     * The {@link AdStrategy} containing the successful bid response, or {@code null} if the bid
     * was unsuccessful.
     */
    @Nullable
    private AdStrategy<T> adResponse;

    /**
     * The {@link WOp_2} error if an error occurred during the bidding process, or {@code null}
     * if the bid was successful.
     */
    @Nullable
    private WOp_2 error;

    /**
     * The {@link NetworkResult} containing the result from the underlying network client,
     * or {@code null} if not set.
     */
    @Nullable
    private NetworkResult networkResult;

    /**
     * Sets the {@link NetworkResult} for this bidder result.
     *
     * @param networkResult the {@link NetworkResult} to be set.
     */
    public void setNetworkResult(@Nullable NetworkResult networkResult) {
        // Independent of success or failure; it may be set alongside either an ad response or an
        // error.
        this.networkResult = networkResult;
    }

    /**
     * Retrieves the error associated with this bidder result, if any.
     *
     * @return the {@link WOp_2} error if an error occurred, or {@code null} if the bid was successful.
     */
    @Nullable
    public WOp_2 getError() {
        return error;
    }

    /**
     * Sets the ad response for this bidder result.
     *
     * @param adResponse the {@link AdStrategy} to be set.
     */
    public void setAdResponse(@Nullable AdStrategy<T> adResponse) {
        // Does not clear error, so both adResponse and error can be non-null at once; callers
        // should check both.
        this.adResponse = adResponse;
    }

    /**
     * Sets the error for this bidder result.
     *
     * @param error the {@link WOp_2} error to be set in case of an error.
     */
    public void setError(@Nullable WOp_2 error) {
        // Does not clear adResponse; a result with an error may still carry an earlier response.
        this.error = error;
    }

    /**
     * Retrieves the ad response from the bidder result.
     *
     * @return the {@link AdStrategy} containing the successful bid, or {@code null} if the bid was unsuccessful.
     */
    @Nullable
    public AdStrategy<T> getAdResponse() {
        return adResponse;
    }

    @Override
    @NonNull
    public String toString() {
        // The text starts with "POBBidderResult", not this class name, and prints null fields as
        // "null".
        return "POBBidderResult{" +
                "adResponse=" + adResponse +
                ", error=" + error +
                ", networkResult=" + networkResult +
                '}';
    }

    /**
     * Retrieves the {@link NetworkResult} associated with this bidder result.
     *
     * @return the {@link NetworkResult} or {@code null} if not set.
     */
    @Nullable
    public NetworkResult getNetworkResult() {
        return networkResult;
    }
}
