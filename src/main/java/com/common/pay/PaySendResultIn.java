/*
 * Request carrying one order's pay result: status, platform order number, finish date, message and
 * receipt. Every field is a String and the class implements Serializable, so it can go into an
 * Intent or Bundle or onto an object stream without extra code.
 */
package com.common.pay;

import java.io.Serializable;

public class PaySendResultIn implements Serializable {

    private String dbtId;
    private String appId;
    private String orderNo;
    private String status;
    private String platOrderNo;
    private String finishDate;
    private String resMsg;
    private String receipt;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

}
