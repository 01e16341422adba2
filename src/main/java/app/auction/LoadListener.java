package app.auction;

import androidx.annotation.Nullable;

/**
 * Interface to notify the {@link LoadResult} of loading an ad.
 */
public interface LoadListener extends BidHolder {

    /**
     * Notifies the {@link LoadResult}.
     *
     * @param result - the load result, may be null.
     */
    void onResult(@Nullable LoadResult result);
}
