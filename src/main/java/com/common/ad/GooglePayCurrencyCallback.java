/*
 * Receives the currency code from GooglePayUtil.buy, USD by default.
 */
package com.common.ad;

public interface GooglePayCurrencyCallback {

    void onGetCurrency(String currency);
}
