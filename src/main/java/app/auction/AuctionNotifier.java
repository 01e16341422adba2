package app.auction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdStrategy;
import bidding.BidAdapter;
import bidding.BidderResult;
import tracking.BidTracker;

import com.pubmatic.sdk.common.WOp_2;
import com.pubmatic.sdk.common.network.rubZd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands ads to each bid adapter as a list and fires whatever tracker the adapter returns for them.
 */
public class AuctionNotifier {

    /**
     * Fires the trackers of a single ad through its adapter.
     *
     * @param network  - {@link rubZd} network manager reference to execute API.
     * @param adConfig - Ad whose trackers are fired.
     * @param adapter  - Adapter instance responsible for tracking.
     */
    public static void notifyBid(@NonNull rubZd network, @NonNull BannerZoneConfig adConfig, @NonNull BidAdapter<BannerZoneConfig> adapter) {
        // requestBids takes a list, so the single ad is wrapped in a one-element list.
        List<BannerZoneConfig> adConfigList = new ArrayList<>();
        adConfigList.add(adConfig);
        BidTracker tracker = adapter.requestBids(network,adConfigList);
        if (tracker != null) {
            tracker.fire();
        }
    }

    /**
     * Fires the trackers of the unused ads of every bidder.
     *
     * @param network       - {@link rubZd} network manager reference to execute API.
     * @param winningBidder - Winning ad, left out of the unused ads; may be null.
     * @param auctionId     - Auction id added to the tracking params.
     * @param auctionError  - Params used when a bidder result has none of its own.
     * @param bidderResults - Bidder results keyed by bidder; cleared afterwards.
     * @param adapterMap    - Bid adapters keyed by bidder.
     */
    public static void notifyBidders(@NonNull rubZd network,
                                     @Nullable BannerZoneConfig winningBidder,
                                     @NonNull String auctionId,
                                     @NonNull WOp_2 auctionError,
                                     @NonNull Map<String, BidderResult<BannerZoneConfig>> bidderResults,
                                     @NonNull Map<String, BidAdapter<BannerZoneConfig>> adapterMap) {
        // The map is not modified during iteration; it is cleared only after the loop, so the
        // caller's map is empty once this returns.
        for (Map.Entry<String, BidderResult<BannerZoneConfig>> entry : bidderResults.entrySet()) {
            String bidder = entry.getKey();
            BidderResult<BannerZoneConfig> bidderResult = entry.getValue();
            WOp_2 error = null;
            List<BannerZoneConfig> adList = null;
            if (bidderResult != null) {
                error = bidderResult.getError();
                AdStrategy<BannerZoneConfig> adResponse = bidderResult.getAdResponse();
                if (adResponse != null) {
                    adList = adResponse.getAds();
                }
            }
            if (adList != null && adList.size() > 0) {
                // This changes the list returned by getAds so that only losing ads get trackers;
                // only the first element equal to winningBidder is removed.
                adList.remove(winningBidder);
            }
            // A bidder whose list is now empty still gets here if it has its own params, and its
            // adapter may then be called with an empty list.
            if ((adList != null && adList.size() > 0) || error != null) {
                //Trackers are fired only for unused ads or for bidder results carrying their own params.
                if (error == null) {
                    // The same auctionError object is used for every bidder without its own
                    // params, so it receives these calls once per such bidder.
                    error = auctionError;
                }
                // Runs even when no tracker fires below, for example when adList is null or no
                // adapter is mapped for the bidder.
                error.rubZd("AUCTION_ID", auctionId);
                if(winningBidder != null) {
                    error.rubZd("AUCTION_PRICE", winningBidder.getPrice());
                }
                BidAdapter<BannerZoneConfig> adapter = adapterMap.get(bidder);
                if (adapter != null && adList != null) {
                    dispatchTracking(network, adList,error, adapter);
                }
            }
        }
        //Once we are done with utilizing bidders data, we can discard it.
        bidderResults.clear();
    }

    /**
     * Fires the trackers of the given ads through the bid adapter.
     *
     * @param network   - {@link rubZd} network manager reference to execute API.
     * @param adList    - List of ads for which trackers are supposed to be fired.
     * @param error     - Params for the tracking calls.
     * @param adapter   - Adapter instance responsible for tracking.
     */
    private static void dispatchTracking(@NonNull rubZd network,
                                         @NonNull List<BannerZoneConfig> adList,
                                         @NonNull WOp_2 error,
                                         @Nullable BidAdapter<BannerZoneConfig> adapter) {
        // With no adapter, the ads are skipped without any signal to the caller.
        if (adapter != null) {
            BidTracker tracker = adapter.requestBids(network,adList);
            if (tracker != null) {
                tracker.fireWith(error);
            }
        }
    }

    /**
     * Dispatch tracking events for single bidder.
     * @param network   - {@link rubZd} network manager reference to execute API.
     * @param adConfig         - fired config.
     * @param error           - Tracker params
     * @param adapter         - Adapter instance responsible for tracking.
     */
    public static void notifySingleBidder(@NonNull rubZd network,
                                          @NonNull BannerZoneConfig adConfig,
                                          @NonNull WOp_2 error,
                                          @Nullable BidAdapter<BannerZoneConfig> adapter) {
        List<BannerZoneConfig> adList = new ArrayList<>();
        adList.add(adConfig);
        dispatchTracking(network, adList, error, adapter);
    }
}
