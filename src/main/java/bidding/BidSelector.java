package bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Generic interface for selecting the best bid from a list of {@link Bid} objects.
 *
 * This interface defines a clear contract for selecting the most suitable bid for rendering or further processing.
 * The return type is marked as nullable to allow for cases where no suitable bid is found.
 *
 */
public interface BidSelector<T extends Bid> {

    /**
     * Selects the best bid from the provided list.
     *
     * @param bids a non-null {@link List} of {@link Bid} objects to choose from
     * @return the selected {@link Bid}, or {@code null} if no suitable bid is found
     */
    @Nullable
    T selectBid(@NonNull List<T> bids);
}
