/*
 * Request for the fix-order query, built through setters: ids, channel, package, app version,
 * device and user. No value is checked and none has a getter, so fields that are never set stay
 * null.
 */
package com.common.pay;

public class PayQueryFixOrderIn {

    private String dbtId;
    private String appId;
    private String chnl;
    private String pkg;
    private String appVer;
    private String deviceId;
    private String userId;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
