package com.facebook.biddingkit.bksbean;

/**
 * Stand-in for Audience Network BiddingKit's header-bidding request bean (not the public SDK:
 * the maker's build of it). Gson writes it into the bid request, so it holds what the code sets.
 * A bidder's name with its request.
 */
public class BksBidderNameBean {
    private String platName;
    private BksBidderBean bksBidderBean;

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getPlatName() {
        return platName;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }

    public BksBidderBean getBksBidderBean() {
        return bksBidderBean;
    }
}
