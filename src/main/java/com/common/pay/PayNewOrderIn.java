package com.common.pay;

public class PayNewOrderIn {

    private String dbtId;
    private String gameId;
    private String appVer;
    private String pkg;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String userId;
    private String lang;
    private String prodId;
    private String prodName;
    private String body;
    private float amount;
    private String payChnl;
    private String instVer;
    private String androidId;
    private String ext1;
    private String ext2;
    private String chnlFlag;
    private String chnlCountry;
    private String chnlAb;
    private String chnlAzb;
    private String gaid;
    private String afid;
    private String afsource;
    private String afcampaign;
    private String afsite;
    private String oaid;
    private String adid;
    private String chnl2Flag;
    private String bizInfo;

    public String getDbtId() {
        return dbtId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getPayChnl() {
        return payChnl;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public String getInstVer() {
        return instVer;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getChnlFlag() {
        return chnlFlag;
    }

    public void setChnlFlag(String chnlFlag) {
        this.chnlFlag = chnlFlag;
    }

    public String getChnlCountry() {
        return chnlCountry;
    }

    public void setChnlCountry(String chnlCountry) {
        this.chnlCountry = chnlCountry;
    }

    public String getChnlAb() {
        return chnlAb;
    }

    public void setChnlAb(String chnlAb) {
        this.chnlAb = chnlAb;
    }

    public String getChnlAzb() {
        return chnlAzb;
    }

    public void setChnlAzb(String chnlAzb) {
        this.chnlAzb = chnlAzb;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getAfsource() {
        return afsource;
    }

    public void setAfsource(String afsource) {
        this.afsource = afsource;
    }

    public String getAfcampaign() {
        return afcampaign;
    }

    public void setAfcampaign(String afcampaign) {
        this.afcampaign = afcampaign;
    }

    public String getAfsite() {
        return afsite;
    }

    public void setAfsite(String afsite) {
        this.afsite = afsite;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getChnl2Flag() {
        return chnl2Flag;
    }

    public void setChnl2Flag(String chnl2Flag) {
        this.chnl2Flag = chnl2Flag;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }

}
