/*
 * One bidding platform's entry of the server ad config, read from JSON. With no constructor or
 * setters, any field the JSON lacks stays 0 or null.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * 竞价平台配置（服务器广告配置 JSON）
 */
public class BidIdsInfo {
    private int platformId;
    private int adzPlat;
    private String idVals;
    /**
     * rate and floorPrice stay as raw text here, while IdsInfo holds its rate and price as
     * doubles.
     */
    private String rate;
    private String floorPrice;
    private List<VirIds> virIds;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }
}
