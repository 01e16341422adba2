/*
 * Base settings for one ad placement, extended by the banner, interstitial, splash and video
 * configs, which add fields or change defaults. It carries placement and strategy IDs, timing
 * defaults (reqOutTime 8, skipOutTime 2, reqInterTime 60, bidTimeOut 10) and three synchronized
 * lists: AdPlatConfig entries for in-app and outside distribution, and BidPlatConfig entries for
 * bidding. SplashConfig resets reqOutTime in its constructor. BannerConfig instead declares its
 * own spaceTime field, which hides this one: code typed as AdzConfig reads this field (0), and
 * code typed as BannerConfig reads 30.
 */
package app.ad.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告位配置
 */
public class AdzConfig {
    /**
     * These five fields have no initialiser, unlike the documented ones below, so AdType starts as
     * null and the numeric ones as 0.
     */
    public String AdType;
    public int admobMediationAutoInit;
    public double resetPeriod;
    public double timeLimit;
    public int timesShow;

    /**
     * 应用ID
     */
    public String appId = "";

    /**
     * 广告位编码
     */
    public String adzCode = "";

    /**
     * 广告位ID
     */
    public String adzId = "";

    /**
     * 广告位类型
     */
    public int adzType = -1;

    /**
     * 聚合位类型
     */
    public int adzUnionType = 0;

    /**
     * 聚合位ID值
     */
    public String adzUnionIdVals = "";

    /**
     * 刷新版本
     */
    public int adzRefreshVer = 0;

    /**
     * 广告尺寸
     */
    public int adSize = 0;

    /**
     * 接受类型
     */
    public int acceptType = 0;

    /**
     * 跳过时长
     */
    public double skipOutTime = 2;
    /**
     * 请求超时时长
     */
    public double reqOutTime = 8;

    /**
     * 广告间隔时间
     */
    public double spaceTime = 0;
    /**
     * 延迟时间
     */
    public double delayTime = 0;
    /**
     * 每日延迟时间
     */
    public double dayDelayTime = 0;
    /**
     * 优先级
     */
    public int priority = -1;

    /**
     * 广告请求间隔时间
     */
    public double reqInterTime = 60;
    /**
     * 频次限制
     */
    public String timesLimit = "0,0,0,0";

    /**
     * 策略集ID
     */
    public int setId = 0;

    /**
     * 策略组ID
     */
    public int flowGroupId = 0;

    /**
     * 广告策略ID
     */
    public int rotaId = 0;

    /**
     * 聚合位映射封装参数
     */
    public String adzReserved = "";

    /**
     * 策略集映射封装参数
     */
    public String setReserved = "";

    /**
     * 策略组ID映射封装参数
     */
    public String flowGroupReserved = "";

    /**
     * 广告策略ID映射封装参数
     */
    public String rotaReserved = "";

    /**
     * 自定义请求时机
     */
    public int customReqTiming = 0;

    /**
     * eCPM等级列表
     */
    public List<String> ecpmLevels = Collections.synchronizedList(new ArrayList<String>());

    /**
     * 广告平台分发配置
     */
    public List<AdPlatConfig> adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>());

    /**
     * 外部平台配置分发
     */
    public List<AdPlatConfig> outAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>());

    /**
     * 平台虚拟ID列表
     */
    public List<VirIds> admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());

    /**
     * 竞价超时时间
     */
    public double bidTimeOut = 10;

    /**
     * 竞价平台配置列表
     */
    public List<BidPlatConfig> bidPlatVirIds = Collections.synchronizedList(new ArrayList<BidPlatConfig>());


    @Override
    public String toString() {
        // adPlatDistribConfigs prints through each AdPlatConfig's toString; spaceTime here always
        // resolves to this class's field, so a BannerConfig logs 0 by default, not its own 30.
        return String.format("adzCode=%s, adzId=%s, adzType=%s, adzUnionType=%s,spaceTime=%s,adPlatDistribConfigs=%s",
                adzCode, adzId, adzType, adzUnionType, spaceTime, adPlatDistribConfigs.toString());
    }
}
