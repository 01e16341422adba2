package com.facebook.biddingkit.bidbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Audience Network BiddingKit's server-bid request bean (not the public SDK: the
 * maker's build of it). Gson writes it into the bid request, so it holds what the code sets.
 * The whole request: impressions grouped by platform id.
 */
public class BidRequestBean {
    private int adzType;
    private String zkey;
    private int bidType;
    private double apiVer;
    private int coppa;
    private Map<Integer, List<BidImpBean>> impList = new HashMap<>();
    private Ext ext = new Ext();
    private App app = new App();
    private Device device = new Device();

    public void setAdzType(int adzType) {
        this.adzType = adzType;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public void setApiVer(double apiVer) {
        this.apiVer = apiVer;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    public Map<Integer, List<BidImpBean>> getImpList() {
        return impList;
    }

    public Ext getExt() {
        return ext;
    }

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public static class Ext {
        private Map<Integer, String> buyerId = new HashMap<>();
        private String adspace;
        private String pub;
        private String sid;
        private String token;

        public Map<Integer, String> getBuyerId() {
            return buyerId;
        }

        public void setAdspace(String adspace) {
            this.adspace = adspace;
        }

        public void setPub(String pub) {
            this.pub = pub;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class App {
        private Map<Integer, String> appId = new HashMap<>();
        private String bundle;
        private String name;
        private String ver;
        private int orientation;
        private int privacypolicy;

        public Map<Integer, String> getAppId() {
            return appId;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setPrivacypolicy(int privacypolicy) {
            this.privacypolicy = privacypolicy;
        }
    }

    public static class Device {
        private String ua;
        private int height;
        private int weight;
        private int connectionType;
        private String region;
        private int deviceType;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String language;
        private String androidId;
        private String oaid;
        private String timeZone;
        private String gaid;
        private String imei;
        private int dnt;
        private int lmt;
        private int js;
        private String macs;

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setDnt(int dnt) {
            this.dnt = dnt;
        }

        public void setLmt(int lmt) {
            this.lmt = lmt;
        }

        public void setJs(int js) {
            this.js = js;
        }

        public void setMacs(String macs) {
            this.macs = macs;
        }
    }
}
