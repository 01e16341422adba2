/*
 * Flat record that pairs one platform's identifiers (platformId, adzPlat, pPlatId, virId, bidding)
 * with the placement and strategy fields also found in AdzConfig, so a single object describes one
 * virtual ID together with its context.
 */
package app.ad.config;

public class BidVirIds {
    // 聚合位ID
    public String adzId = "";

    // 广告位类型
    public int adzType = -1;

    // 聚合位样式
    public int adzUnionType = 0;

    // 聚合位编码
    public String adzCode = "";

    // 频次限制
    public String timesLimit = "0,0,0,0";

    // 平台账号ID
    public int platformId = 0;

    // 广告平台
    public int adzPlat = 0;

    // 广告平台ID
    public int pPlatId = 0;

    // 获取插屏方式
    public int playinters = 0;

    // 竞价标记
    public int bidding = 0;

    // 虚拟ID
    public String virId = "";

    // 广告策略集ID
    public int setId = 0;

    // 策略组ID
    public int flowGroupId = 0;

    // 广告策略ID
    public int rotaId = 0;

    // 聚合位映射封装参数
    public String adzReserved = "";

    // 策略集映射封装参数
    public String setReserved = "";

    // 策略组ID映射封装参数
    public String flowGroupReserved = "";

    // 广告策略ID映射封装参数
    public String rotaReserved = "";


    @Override
    public String toString() {
        // Omits adzCode, timesLimit, adzPlat, bidding, and all strategy IDs and reserved strings.
        return String.format("adzId=%s, adzType=%s, adzUnionType=%s, platformId=%s, pPlatId=%s, playinters=%s, virId=%s"
                , adzId, adzType, adzUnionType, platformId, pPlatId, playinters, virId);
    }
}
