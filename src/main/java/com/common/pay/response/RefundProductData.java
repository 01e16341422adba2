/*
 * Wrapper whose single field is the refunded-product list; the getter hands back that list itself.
 */
package com.common.pay.response;

public class RefundProductData {

    private java.util.List<RefundProduct> refundOrderList;

    public java.util.List<RefundProduct> getRefundOrderList() {
        return refundOrderList;
    }

}
