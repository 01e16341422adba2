/*
 * Serializable request for verifying one purchase: channel, order and platform order numbers,
 * quantity, product id, order type, credentials, package name, group, and client id and secret.
 * quantity and orderType are ints that stay 0 until set; every other field is a String that stays
 * null until its setter runs.
 */
package com.common.pay;

import java.io.Serializable;

public class VerifyOrderIn implements Serializable {

    private String chnl;
    private String orderNo;
    private String platOrderNo;
    /**
     * Unlike PayData.quantity, which starts at 1, this int starts at 0, so a request built without
     * setQuantity carries 0.
     */
    private int quantity;
    private String productId;
    private int orderType;
    private String credentials;
    private String pkgName;
    private String group;
    private String clientId;
    private String clientSecret;

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

}
