/*
 * Request for an order-status query. Its fields can only be set, and orderNos is a single String
 * however many orders it names.
 */
package com.common.pay;

public class PayQryStatusIn {

    private String dbtId;
    private String appId;
    private String orderNos;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

}
