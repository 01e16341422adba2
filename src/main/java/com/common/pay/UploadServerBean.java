/*
 * Pair of order id and order type, set once in the constructor; no method changes them afterwards.
 */
package com.common.pay;

/** 待上报服务器的订单(缓存于SP pay_upload_server_cache) */
public class UploadServerBean {

    private String orderID;
    private String orderType;

    public UploadServerBean(String orderID, String orderType) {
        this.orderID = orderID;
        this.orderType = orderType;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }
}
