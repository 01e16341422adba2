package app.auction;

/**
 * Ad format a partner config is made for.
 */
public enum AdFormat {
    /**
     * ordinal() follows this order, so reordering changes the ordinal of each format.
     */
    BANNER,
    INTERSTITIAL,
    REWARDED
}
