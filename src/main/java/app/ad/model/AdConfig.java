package app.ad.model;

/**
 * Ad configuration a bidder factory gets.
 */
public class AdConfig {
}
