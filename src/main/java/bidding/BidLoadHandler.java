package bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdStrategy;
import com.pubmatic.sdk.common.WOp_2;

/**
 * Interface for handling the process of loading bids for a bidder.
 * This is responsible for managing the bid loading process, and passing the result back using the callback.
 *
 *
 * @param <T> The type of the bid data that will be handled.
 */
public interface BidLoadHandler<T extends Bid> {

    /**
     * Callback interface for receiving the result of a bid loading operation.
     * This allows the component that initiates the bid load to receive either the loaded response or an error.
     *
     * @param <T> The type of the bid data responsible loaded.
     */
    interface BidLoadCallback<T extends Bid> {

        /**
         * Called when the bid has been successfully loaded.
         *
         * @param response The loaded {@link AdStrategy} containing the bid data.
         */
        void onLoaded(@NonNull AdStrategy<T> response);

        /**
         * Called when an error occurs during the bid loading process.
         *
         * @param error The {@link WOp_2} error indicating the reason for the failure.
         */
        void onError(@NonNull WOp_2 error);
    }

    /**
     * Sets the callback to be invoked with the result of the bid load operation.
     * The callback will be used to handle both successful bid loading and error cases.
     *
     * @param callback The callback interface for receiving the result.
     */
    void setCallback(BidLoadCallback<T> callback);

    /**
     * Processes the response from the bid load attempt.
     * This method should be called with the response of the bid loading operation.
     * It will invoke either the success or error callback based on the outcome.
     *
     * @param response The loaded {@link AdStrategy} containing the bid data, or null if there was an error.
     */
    void onResponse(@Nullable AdStrategy<T> response);
}
