package bidding;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Represents a bid returned by a demand partner.
 *
 */
public interface Bid {

    /**
     * Gets the unique identifier for this bid.
     *
     * @return The bid ID, or null if not specified.
     */
    @Nullable
    String getId();

    /**
     * Gets the price of the bid.
     *
     * @return The bid price.
     */
    int getPrice();

    /**
     * Checks whether this is a no-bid.
     *
     * @return true in case of no bid, false otherwise.
     */
    boolean isNoBid();

    /**
     * In case of no bid, network should provide response in raw json format.
     *
     * @return Returns JSONObject representing the source data, or {@code null} in case of bid.
     */
    @Nullable
    JSONObject getJsonData();

    /**
     * Gets the width of the ad creative.
     *
     * @return The creative width.
     */
    int getWidth();

    /**
     * Gets the height of the ad creative.
     *
     * @return The creative height.
     */
    int getHeight();

    /**
     * Gets the creative id of the ad creative.
     *
     * @return creative_id
     */
    @Nullable
    String getCreativeId();

    /**
     * Gets the bundle id of the ad creative.
     *
     * @return bundle_id
     */
    @Nullable
    String getBundle();

    /**
     * Checks if the bid has been validated.
     *
     * @return true if the bid is valid, false otherwise.
     */
    boolean isValid();

    /**
     * Creates a new Bid instance with the given dimensions.
     *
     * @return A new Bid instance with the specified dimensions, or null if not applicable.
     **/
    @Nullable
    Bid withDimensions(int width, int height);
}
