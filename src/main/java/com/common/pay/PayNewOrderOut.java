/*
 * Reply to a new-order request: adds the order number and its sign to the shared code and message.
 */
package com.common.pay;

public class PayNewOrderOut extends NetResultBean {

    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }

}
