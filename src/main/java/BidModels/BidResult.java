/*
 * Parses one bid object from the bid server's JSON into fields that are read through getters. Both
 * setters fill the shared fields through read and differ only in how the payload is chosen. Each
 * returns this, so parsing can be chained onto construction.
 */
package BidModels;

import org.json.JSONObject;

/**
 * 竞价结果：竞价服务器返回的一条出价（S2S 在 "bidList"、BKS 在 "bids" 中）。
 */
public class BidResult {
    /**
     * Strings start empty rather than null, so the getters return "" before any setter runs.
     */
    private String platformId = "";
    private double price;
    private String payLoad = "";
    private String adm = "";
    private String nurl = "";
    private String lurl = "";

    public BidResult setS2SBidder(JSONObject bid) {
        read(bid);
        // An S2S bid may carry its own payLoad key; when that key is absent, the adm text just
        // read becomes the payload.
        payLoad = bid.optString("payLoad", adm);
        return this;
    }

    public BidResult setBKSBidder(JSONObject bid) {
        read(bid);
        payLoad = adm;
        return this;
    }

    private void read(JSONObject bid) {
        platformId = bid.optString("platformId");
        // A missing price reads as 0, and org.json's optString gives "" for absent keys, so a
        // sparse bid object never leaves a field null.
        price = bid.optDouble("price", 0);
        adm = bid.optString("adm");
        nurl = bid.optString("nurl");
        lurl = bid.optString("lurl");
    }

    public String getPlatformId() {
        return platformId;
    }

    public double getPrice() {
        return price;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getAdm() {
        return adm;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    /** The creative of a won S2S bid, when its adm is the BiddingKit media JSON (else null). */
    public com.facebook.biddingkit.bidbean.BidMediaBean getBidMediaBean() {
        try {
            return new com.google.gson.Gson().fromJson(adm, com.facebook.biddingkit.bidbean.BidMediaBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
