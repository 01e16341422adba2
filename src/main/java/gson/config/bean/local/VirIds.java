/*
 * One virtual ID entry of the server ad config, the element type of the virIds lists in BidIdsInfo
 * and IdsInfo; read-only and filled from JSON.
 */
package gson.config.bean.local;

/**
 * 广告平台虚拟ID（服务器广告配置 JSON）
 */
public class VirIds {
    private String virId;
    private int platformId;
    private int adzPlat;
    private int bidding;

    public String getVirId() {
        return virId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public int getBidding() {
        return bidding;
    }
}
