/*
 * Serializable request reporting one order's payment: status and date, platform order number,
 * message, receipt, amount, currency, product count and order type. It has setters only. amount
 * and prodNum are primitives, so when they are never set they hold 0 rather than null.
 */
package com.common.pay;

import java.io.Serializable;

public class PayUpResultIn implements Serializable {

    private String dbtId;
    private String orderNo;
    private String payStatus;
    private String payDate;
    private String platOrderNo;
    private String resMsg;
    private String receipt;
    /**
     * A float like PayNewOrderIn.amount, so the same seven-digit precision applies.
     */
    private float amount;
    private String currency;
    /**
     * An int here, while PayQryStatus and PayQryFixOrder carry the product count as a String.
     */
    private int prodNum;
    private String orderType;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

}
