package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Audience Network BiddingKit's header-bidding request bean (not the public SDK:
 * the maker's build of it). Gson writes it into the bid request, so it holds what the code sets.
 * The whole request: one entry per bidder.
 */
public class BksRequestBean {
    private List<BksBidderNameBean> bidder_data = new ArrayList<>();

    public List<BksBidderNameBean> getBidder_data() {
        return bidder_data;
    }
}
