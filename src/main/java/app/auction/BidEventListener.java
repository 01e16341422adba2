package app.auction;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.openwrap.core.POBBidEvent;

/**
 * Interface that notifies bid events.
 */
public interface BidEventListener {

    /**
     * Invoked when the bid event was received.
     *
     * @param bidEvent - {@link POBBidEvent}.
     * @param zoneConfig - {@link BannerZoneConfig}.
     */
    void onBidReceived(@NonNull POBBidEvent bidEvent, @NonNull BannerZoneConfig zoneConfig);

    /**
     * Invoked when the bid request failed.
     *
     * @param bidEvent - {@link POBBidEvent}.
     * @param error - error describing the failure.
     */
    void onBidFailed(@NonNull POBBidEvent bidEvent, @NonNull com.pubmatic.sdk.common.WOp_2 error);
}
