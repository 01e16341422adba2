/*
 * One bidding platform entry, listed in AdzConfig.bidPlatVirIds. Unlike AdPlatConfig, rate
 * ("7.15") and floorPrice ("0") are strings, so readers must parse them; platVirIds is a
 * synchronized list.
 */
package app.ad.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 竞价平台配置
 */
public class BidPlatConfig {
    /**
     * 平台ID
     */
    public int platformId = 0;
    /**
     * 广告平台
     */
    public int adzPlat = 0;


    /**
     * 广告位ID值
     */
    public String adIdVals = "";

    /**
     * 广告位类型
     */
    public int adzType = -1;

    /**
     * 是否为视频插屏
     */
    public boolean isVideoInter = false;

    /**
     * 出价比率
     */
    public String rate = "7.15";


    /**
     * 底价
     */
    public String floorPrice = "0";


    /**
     * 平台虚拟ID列表
     */
    public List<VirIds> platVirIds = Collections.synchronizedList(new ArrayList<VirIds>());

    @Override
    public String toString() {
        // Logs only the platform, the ad ID values and the placement type.
        return String.format("platformId=%s, adIdVals=%s, adzType=%s", platformId, adIdVals, adzType);
    }
}
