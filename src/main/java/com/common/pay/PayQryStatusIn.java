package com.common.pay;

public class PayQryStatusIn {

    private String dbtId;
    private String appId;
    private String orderNos;

    public String getDbtId() {
        return dbtId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

}
