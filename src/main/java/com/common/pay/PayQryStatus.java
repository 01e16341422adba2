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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdNum() {
        return prodNum;
    }

    public void setProdNum(String prodNum) {
        this.prodNum = prodNum;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public void setClientPayStatus(String clientPayStatus) {
        this.clientPayStatus = clientPayStatus;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

}
