package com.facebook.biddingkit.bksbean;

/**
 * Stand-in for Audience Network BiddingKit's header-bidding request bean (not the public SDK:
 * the maker's build of it). Gson writes it into the bid request, so it holds what the code sets.
 * The native part of an impression.
 */
public class BksNativeBean {
    private int h;
    private int w;
    private int linearity;

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }
}
