/*
 * Reply to a refund-product query: code and message plus one RefundProductData that holds the
 * list.
 */
package com.common.pay.response;

public class PayQryRefundProductOut extends com.common.pay.NetResultBean {

    private RefundProductData data;

    public RefundProductData getData() {
        return data;
    }

}
