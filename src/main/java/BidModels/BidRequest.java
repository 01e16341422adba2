/*
 * Mutable bean holding one bid request's identifiers, token, SDK version and numeric ad-slot
 * codes. Each setter returns the same instance, so a request is filled by one chained expression
 * and then read back through the getters. Nothing is validated: unset strings stay null and unset
 * ints stay 0, and whoever sends the request must deal with those values.
 */
package BidModels;

/**
 * 竞价请求：S2S / BKS 适配器交给 BidController，由 RemoteBidAction 组装发往竞价服务器。
 */
public class BidRequest {
    private String platId;
    private String appId;
    private String placementId;
    private String bidName;
    private String token;
    private String adzTag;
    private String zKey;
    private String impressionId;
    private String sdkVer;
    /**
     * The int codes default to 0 when their setter is never called, so a 0 cannot be told apart
     * from an omitted value.
     */
    private int adzType;
    private int instl;
    private int videoType;

    public String getPlatId() {
        return platId;
    }

    /**
     * Returns this rather than void so calls chain, as in new
     * BidRequest().setPlatId(p).setToken(t); every call in the chain writes into this one object.
     */
    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getBidName() {
        return bidName;
    }

    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public String getToken() {
        return token;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    /**
     * The accessor keeps the field's lower-case z, so the bean getter is getzKey rather than
     * getZKey.
     */
    public String getzKey() {
        return zKey;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public int getAdzType() {
        return adzType;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public int getInstl() {
        return instl;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public int getVideoType() {
        return videoType;
    }

    public BidRequest setVideoType(int videoType) {
        this.videoType = videoType;
        return this;
    }
}
