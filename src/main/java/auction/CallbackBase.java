package auction;

import androidx.annotation.Nullable;

/**
 * Receives the response of an auction.
 */
public abstract class CallbackBase {
    /**
     * response may be null, so implementations check it before reading it.
     */
    public abstract void onResponse(@Nullable AuctionResponse response);

    public abstract void reset();
}
