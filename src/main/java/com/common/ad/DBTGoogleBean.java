/*
 * Immutable holder of one owned purchase: product id, order number and purchase token.
 * GooglePayUtil.checkIsAlreadyBuy fills platOrderNo with the Google order id.
 */
package com.common.ad;

/** 已购买(未消耗)的Google订单 */
public class DBTGoogleBean {

    private final String proId;
    private final String platOrderNo;
    private final String googleToken;

    public DBTGoogleBean(String proId, String platOrderNo, String googleToken) {
        this.proId = proId;
        this.platOrderNo = platOrderNo;
        this.googleToken = googleToken;
    }

    public String getProId() {
        return proId;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public String getGoogleToken() {
        return googleToken;
    }
}
