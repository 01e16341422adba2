package app.auction;

import androidx.annotation.Nullable;

/**
 * Interface to notify the {@link BannerZoneConfig} of loading an ad.
 */
public interface LoadListener extends BidHolder {

    /**
     * Notifies the {@link BannerZoneConfig}.
     *
     * @param result - the load result, may be null.
     */
    void onResult(@Nullable BannerZoneConfig result);
}
