package com.inmobi.ads;

/**
 * Stand-in for InMobi's loaded-ad info (the SDK is not here). The stand-in holds no auction, so
 * the bid is 0.
 */
public class AdMetaInfo {
    private final double bid;

    public AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
