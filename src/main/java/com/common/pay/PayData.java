/*
 * Mutable order record with public fields. String fields start as empty strings rather than null,
 * the float price and int status fields start at 0, and toString lists all twelve fields for
 * logging.
 */
package com.common.pay;

/** 支付订单记录(PayInfo表的一行); 字符串默认""以满足NOT NULL列 */
public class PayData {

    public String orderNum = "";
    public String pltOrderNum = "";
    public String productId = "";
    public float productPrice;
    public String productDesc = "";
    public int status;
    public int serverStatus;
    public String createTime = "";
    public String statusMsg = "";
    /**
     * Starts at one unit, unlike the other numeric fields, which start at 0.
     */
    public int quantity = 1;
    public String orderSign = "";
    public String receiptId = "";

    @Override
    public String toString() {
        return "PayData{orderNum=" + orderNum + ", pltOrderNum=" + pltOrderNum + ", productId=" + productId
                + ", productPrice=" + productPrice + ", productDesc=" + productDesc + ", status=" + status
                + ", serverStatus=" + serverStatus + ", createTime=" + createTime + ", statusMsg=" + statusMsg
                + ", quantity=" + quantity + ", orderSign=" + orderSign + ", receiptId=" + receiptId + "}";
    }
}
