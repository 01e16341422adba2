package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Audience Network BiddingKit's header-bidding request bean (not the public SDK:
 * the maker's build of it). Gson writes it into the bid request, so it holds what the code sets.
 * One bidder's OpenRTB-style request.
 */
public class BksBidderBean {
    private String id;
    private int test;
    private int at;
    private long tmax;
    private String adzTag;
    private BksAppBean app = new BksAppBean();
    private BksDeviceBean device = new BksDeviceBean();
    private Regs regs = new Regs();
    private Ext ext = new Ext();
    private User user = new User();
    private List<BksImpBean> imp = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTmax(long tmax) {
        this.tmax = tmax;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        return app;
    }

    public BksDeviceBean getDevice() {
        return device;
    }

    public Regs getRegs() {
        return regs;
    }

    public Ext getExt() {
        return ext;
    }

    public User getUser() {
        return user;
    }

    public List<BksImpBean> getImp() {
        return imp;
    }

    public static class Regs {
        private int coppa;

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }
    }

    public static class Ext {
        private String platformid;

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }

    public static class User {
        private String buyeruid;

        public void setBuyeruid(String buyeruid) {
            this.buyeruid = buyeruid;
        }
    }
}
