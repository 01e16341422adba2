/*
 * Holds one upgrade-prompt strategy as Gson parses it: id, pushed version, show limits,
 * resident-entry flag, title, text and jump URL. There are no setters, so values come only from
 * parsing, and a missing field stays null or 0.
 */
package com.common.appconfig.data;

/**
 * 升级弹窗策略 (getStrategyInfo 的 data, 由 Gson 解析)
 */
public class ConfigBaseBean {
    private String strategyID;
    private String configCode; // 推送的版本号
    private int isConstraint; // 非 0 时受次数/频率限制
    private int showCountLimit; // 每日最多展示次数
    private int showFrequencyLimit; // 展示间隔(分钟)
    private int isResident; // 1 显示常驻入口
    private String title;
    private String content;
    private String jumpUrl; // 更新跳转地址, 为空时打开应用市场

    public String getStrategyID() {
        return strategyID;
    }

    public String getConfigCode() {
        return configCode;
    }

    /**
     * These flags stay ints as in the JSON; isConstraint and isResident return the raw number, not
     * a boolean.
     */
    public int isConstraint() {
        return isConstraint;
    }

    public int getShowCountLimit() {
        return showCountLimit;
    }

    public int getShowFrequencyLimit() {
        return showFrequencyLimit;
    }

    public int isResident() {
        return isResident;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
