/*
 * Holds one upload body as plain fields, each filled through its own setter before the object is
 * serialized. appId is the only field with a getter, so the other values can be set but not read
 * back through this class.
 */
package com.common.common.statistic;

import java.util.ArrayList;

/**
 * Body of one upload to /EventStatServ/report.do (statVer 3.2): device and channel fields, the
 * batch id (uuid = the rows' upid), app version, oaid, proxy ("1" SDK, "0" app) and the rows.
 * Gson writes the field names as they are here.
 */
public class RqStatisBean {
    private String adId;
    private String oriChnl;
    private String appId;
    private String pkg;
    private String chnl;
    private String devType;
    private String osVer;
    private String deviceId;
    private String adrid;
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    private String afid;
    private String camp;
    private String site_id;
    private String media;
    /**
     * A primitive int, so an upload that never sets it sends 0, while any String field left unset
     * stays null.
     */
    private int fstTime;
    private String installVer;
    /**
     * Set per batch, so two uploads built from the same object need a new value in between.
     */
    private String uuid;
    private String appVer;
    private String oaid;
    /**
     * Unlike the other fields, this one tells who sent the upload rather than describing the
     * device or app.
     */
    private String proxy;
    private ArrayList<StatisticsBean> data;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setFstTime(int fstTime) {
        this.fstTime = fstTime;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /**
     * Stores the caller's list itself, not a copy, so rows that are added to or removed from that
     * list before serialization change what is sent.
     */
    public void setData(ArrayList<StatisticsBean> data) {
        this.data = data;
    }
}
