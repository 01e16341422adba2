package BidModels;

import org.json.JSONObject;

/**
 * 竞价结果：竞价服务器返回的一条出价（S2S 在 "bidList"、BKS 在 "bids" 中）。
 */
public class BidResult {
    private String platformId = "";
    private double price;
    private String payLoad = "";
    private String adm = "";
    private String nurl = "";
    private String lurl = "";

    public BidResult setS2SBidder(JSONObject bid) {
        read(bid);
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
}
