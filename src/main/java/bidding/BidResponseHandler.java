package bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdStrategy;
import com.pubmatic.sdk.common.WOp_2;

import org.json.JSONObject;

/**
 * Interface for handling the response from a bidding server.
 *
 */
public interface BidResponseHandler<T extends Bid> {

    /**
     * Callback interface for receiving the result of the bid response handling.
     *
     * @param <T> The type of {@link Bid} being handled.
     */
    interface ResponseCallback<T extends Bid> {

        /**
         * Called when the bid response has been successfully handled and processed into an {@link AdStrategy}.
         *
         * @param response The processed {@link AdStrategy} containing the bid data.
         */
        void onSuccess(@NonNull AdStrategy<T> response);

        /**
         * Called when an error occurs during the handling of the bid response.
         *
         * @param error The {@link WOp_2} error that occurred.
         */
        void onError(@NonNull WOp_2 error);
    }

    /**
     * Sets the callback to be notified of the response handling result.
     *
     * @param callback The {@link ResponseCallback} instance.
     */
    void setCallback(@NonNull ResponseCallback<T> callback);

    /**
     * Handles the bid response JSON.
     * This method is responsible for parsing the JSON response and converting it into
     * an {@link AdStrategy} object, then invoking the appropriate callback method.
     *
     * @param jsonBidResponse The JSON response from the bidding server, or null if the response was empty.
     */
    void onBidResponse(@Nullable JSONObject jsonBidResponse);
}
