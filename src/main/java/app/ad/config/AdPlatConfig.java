/*
 * Mutable settings for one ad platform entry in a placement; AdzConfig keeps lists of these in
 * adPlatDistribConfigs and outAdPlatDistribConfigs. Fields are public and start at defaults such
 * as groupId 1, showOutTime 2, rate 7.15 and currency "USD". Comma-separated strings like
 * timesLimit ("0,0,0,0") and clsbtnSize ("0,0") are stored raw, and nothing here parses them.
 * admobPlatVirIds is a synchronized wrapper, so single calls are locked, but iterating it still
 * needs a synchronized block on the list.
 */
package app.ad.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告平台配置
 */
public class AdPlatConfig {
    public int h;
    public int w;

    /**
     * 平台ID
     */
    public int platId = 0;
    /**
     * 广告平台
     */
    public int adzPlat = 0;

    /**
     * 广告位ID值
     */
    public String adIdVals = "";

    /**
     * 分组ID
     */
    public int groupId = 1;

    /**
     * 优先级
     */
    public int priority = 0;

    /**
     * 权重百分比
     */
    public double percent = 0;

    /**
     * 请求间隔
     */
    public double reqInter = 0;
    /**
     * 广告显示时长
     */
    public double banShowTime = 0.0;
    /**
     * 开屏显示时长
     */
    public double vSplaShowTm = 0;

    /**
     * 点击区域配置
     */
    public int clickAreaLegal = 0;

    /**
     * 双弹配置
     */
    public int doublePop = 0;

    /**
     * 频次限制
     */
    public String timesLimit = "0,0,0,0";

    /**
     * 关闭按钮展示位置
     */
    public int clsbtnPosition = 0;

    /**
     * 关闭按钮展示大小
     */
    public String clsbtnSize = "0,0";

    /**
     * 保量配置
     */
    public int ensure = 0;
    /**
     * 最大请求失败次数
     */
    public double maxReqFailTimes = 0;


    public double retryTimes = 0;

    /**
     * 平台虚拟ID列表
     */
    public List<VirIds> admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());

    /**
     * 轮询超时时间
     */
    public int rotaTimeout = 0;

    /**
     * 显示超时时间
     */
    public int showOutTime = 2;

    /**
     * 价格
     */
    public double price = 0;

    /**
     * 比率
     */
    public double rate = 7.15;

    /**
     * 货币单位
     */
    public String currency = "USD";


    @Override
    public String toString() {
        // Prints only four fields, and percent formats as a double, e.g. platId=2, adIdVals=x,
        // percent=0.0, priority=0.
        return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s", platId, adIdVals, percent, priority);
    }
}
