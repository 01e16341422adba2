package com.common.route.redeem;

/**
 * Passed to RedeemProvider; no implementation calls it yet.
 */
public interface RedeemCallback {
}
