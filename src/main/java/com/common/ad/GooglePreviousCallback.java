/*
 * Answers GooglePayUtil.checkIsAlreadyBuy: already owned, free to buy, or failed.
 */
package com.common.ad;

public interface GooglePreviousCallback {

    void isAlreadyBuy(DBTGoogleBean cacheBean);

    void allowBuy();

    void onFail(int errorCode, String message);

    void onRetryPay();
}
