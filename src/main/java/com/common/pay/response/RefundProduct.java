/*
 * One refunded item: order number, product id and product count, with the count kept as a String.
 */
package com.common.pay.response;

public class RefundProduct {

    private String orderNo;
    private String prodId;
    private String prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdNum() {
        return prodNum;
    }

}
