/*
 * One entry of the fix-order reply: order number, product id, action and product count. All four
 * are Strings, and each is readable only through its getter.
 */
package com.common.pay;

public class PayQryFixOrder {

    private String orderNo;
    private String prodId;
    private String action;
    private String prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getAction() {
        return action;
    }

    public String getProdNum() {
        return prodNum;
    }

}
