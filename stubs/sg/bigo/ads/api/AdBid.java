package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's bid on a loaded ad (the SDK is not here).
 */
public interface AdBid {
    double getPrice();

    void notifyWin(double secondPrice, String secondBidder);

    void notifyLoss(double firstPrice, String firstBidder, int lossReason);
}
