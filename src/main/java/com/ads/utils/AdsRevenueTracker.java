/*
 * Turns ad revenue figures into ad_revenue statistic events through one shared instance. AdMob and
 * MAX values pass through as given, while the own mediation's eCPM is first converted to
 * per-impression dollars. Each path ends in report, which drops non-positive amounts, logs in
 * debug mode and forwards the amount as a float with platform, ad zone, network and precision
 * type.
 */
package com.ads.utils;

import com.common.common.statistic.StatisticInitializer;

/**
 * 广告收益上报（ad_revenue 事件），AdMob / MAX 收益按单次展示给出，自有聚合按 eCPM 给出。
 */
public class AdsRevenueTracker {
    /**
     * Union type codes appear only in the debug log line, not in the reported event.
     */
    private static final int TYPE_ADV = 0;
    private static final int TYPE_ADMOB = 1;
    private static final int TYPE_MAX = 3;
    private static AdsRevenueTracker instance;

    public static synchronized AdsRevenueTracker getInstance() {
        if (instance == null) {
            instance = new AdsRevenueTracker();
        }
        return instance;
    }

    public void reportAdmobAppPurchase(PurchaseInfo info) {
        report(info, info.revenue, TYPE_ADMOB);
    }

    public void reportMaxAppPurchase(PurchaseInfo info) {
        report(info, info.revenue, TYPE_MAX);
    }

    /**
     * 自有聚合给的是 eCPM（按 rate 折成美元），单次展示收益为其千分之一
     */
    public void reportAdvAppPurchase(PurchaseInfo info) {
        // A rate of 0 or less leaves the value unconverted. For example, revenue 7.2 with rate 7.2
        // gives an eCPM of 1.0, which becomes 0.001 per impression.
        double usd = info.rate > 0 ? info.revenue / info.rate : info.revenue;
        report(info, usd / 1000, TYPE_ADV);
    }

    private void report(PurchaseInfo info, double revenue, int unionType) {
        // Zero and negative amounts send no event, and this check runs after the eCPM division.
        if (revenue <= 0) {
            return;
        }
        AdTestUtil.LogDByDebug("AdsRevenueTracker union " + unionType + " plat " + info.plat + " adz " + info.adzCode
                + " network " + info.network + " revenue " + revenue);
        StatisticInitializer.reportAdRevenue((float) revenue, info.plat, info.adzCode, info.network, info.precisionType);
    }

    public static class PurchaseInfo {
        double revenue;
        int plat;
        String adzCode;
        String network;
        int precisionType;
        double rate;

        public PurchaseInfo(double revenue, int plat, String adzCode, String network) {
            this.revenue = revenue;
            this.plat = plat;
            this.adzCode = adzCode;
            this.network = network;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        /**
         * MAX 的精度字符串："exact" 记为 3，"publisher_defined" 记为 2，"estimated" 记为 1
         */
        public void setPrecisionTypeStr(String precision) {
            if ("exact".equals(precision)) {
                precisionType = 3;
            } else if ("publisher_defined".equals(precision)) {
                precisionType = 2;
            } else if ("estimated".equals(precision)) {
                precisionType = 1;
            } else {
                // Any other string, including null, maps to 0.
                precisionType = 0;
            }
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
