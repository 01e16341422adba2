/*
 * Request reporting an order's result: ids, order number, result string and failure message. Its
 * fields can only be set, and failMsg stays null unless setFailMsg is called.
 */
package com.common.pay;

public class UpPayResultIn {

    private String dbtId;
    private String appId;
    private String orderNo;
    private String result;
    private String failMsg;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

}
