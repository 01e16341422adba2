/*
 * Request naming a device for a test-device report: dbtId, device id, app version, package and
 * oaid, each set through its own setter with no getter.
 */
package com.common.pay;

public class TestDeviceRequest {

    private String dbtId;
    private String deviceId;
    private String appVer;
    private String pkg;
    private String oaid;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

}
