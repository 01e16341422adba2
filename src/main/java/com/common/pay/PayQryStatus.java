/*
 * One order's status in a status-query reply: order and platform order numbers, product id and
 * count, and three status strings. platStatus is the only field with a setter, so it is the only
 * value callers can change after the object is built.
 */
package com.common.pay;

public class PayQryStatus {

    private String orderNo;
    private String prodId;
    private String prodNum;
    private String platOrderNo;
    private String platStatus;
    private String clientPayStatus;
    private String clientStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdNum() {
        return prodNum;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    /**
     * Overwrites the platform status in place, so every holder of this entry sees the new value.
     */
    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public String getClientStatus() {
        return clientStatus;
    }

}
