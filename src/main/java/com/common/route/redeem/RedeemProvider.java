/*
 * Declares redemption-code calls for getting a code from a URL, fetching all info, verifying a
 * code, and redeemOffCode. Each returns void and reports only through RedeemCallback.
 */
package com.common.route.redeem;

import provider.BaseProvider;

public interface RedeemProvider extends BaseProvider {
    String TAG = "RedeemProvider";

    void redeemGetCode(String url, RedeemCallback delegate);

    void redeemGetAllInfo(RedeemCallback delegate);

    void redeemVerifyCode(String code, RedeemCallback delegate);

    void redeemOffCode(String code, String extra, RedeemCallback delegate);
}
