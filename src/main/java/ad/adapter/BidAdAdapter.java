/*
 * Stores the latest auction response and reports each response to the listener as loaded or
 * failed. A usable response is stored and its id passed to onLoaded; any other response, or null,
 * clears it and sends an error. getBids and getSelectedBid read the stored response. Because
 * onResponse clears extras, extras set before a response are discarded.
 */
package ad.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auction.AuctionResponse;
import app.auction.BannerZoneConfig;

import com.pubmatic.sdk.common.WOp_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that reports the bids of an auction response to its listener.
 */
public class BidAdAdapter extends BaseAdAdapter{
    @Nullable
    private Map<String, Object> extras;
    /**
     * Null before any response, after a failed one and after reset.
     */
    @Nullable
    private AuctionResponse currentResponse;
    @Nullable
    private AdLoadListener2 listener;

    @Nullable
    @Override
    public BannerZoneConfig getSelectedBid() {
        // Example: bids A and B with A winning, and extras mapping selected_reward to B, returns
        // B; with no matching extra it returns A.
        BannerZoneConfig bid = currentResponse != null ? currentResponse.getWinningBid()  : null;
        if (extras != null) {
            // a "selected_reward" extra wins if it is one of the response's bids
            Object reward = extras.get("selected_reward");
            List<BannerZoneConfig> bids = getBids();
            if (bids != null && reward != null) {
                for (BannerZoneConfig bidInfo : bids) {
                    if (bidInfo.equals(reward)) {
                        bid = (BannerZoneConfig) reward;
                        break;
                    }
                }
            }
        }
        return bid;
    }

    @Override
    public void onResponse(@Nullable AuctionResponse response) {
        // Extras are cleared even when no listener is set; with a null listener the stored
        // response stays as it was.
        extras = null;
        if (listener != null) {
            AuctionResponse.AuctionError Error = null;
            // status 1 marks a usable response
            if (response != null && response.getStatus()  == 1) {
                currentResponse = response;
                listener.onLoaded(currentResponse.getId());
            } else {
                currentResponse = null;
                String message = null;
                if (response != null) {
                    List<AuctionResponse.AuctionError> errors = response.getErrors();
                    // Only the first error's code and message go into the text; an empty or
                    // missing list falls back to the default message.
                    if (errors != null && errors.size() > 0) {
                        Error = errors.get(0);
                        if (Error != null) {
                            message = "OpenWrap error code " + Error.getCode() + " - " + Error.getMessage();
                        }
                    }
                }
                if (null == message) {
                    message = "No Ads available for this request";
                }
                // Every failure uses code 1002, whatever the cause.
                WOp_2 error = new WOp_2(1002, message);
                listener.onError(error);
            }
        }
    }

    @Override
    public void setExtras(@Nullable Map<String, Object> extras) {
        this.extras = extras;
    }

    @Nullable
    @Override
    public Map<String, String> getRequestParams() {
        // Builds a new map on each call, so a caller can change it without affecting later
        // results.
        Map<String, String> extras = new HashMap<>(1);
        extras.put("AllowMultipleInstancesForAdUnit", "true");
        return extras;
    }

    @Nullable
    @Override
    public List<BannerZoneConfig> getBids() {
        return currentResponse != null ? currentResponse.getBids()  : null;
    }

    @Override
    public void reset() {
        // After reset, responses are ignored until setListener is called again.
        currentResponse = null;
        listener = null;
        extras = null;
    }

    @Override
    public void setListener(@NonNull AdLoadListener2 listener) {
        this.listener = listener;
    }
}
