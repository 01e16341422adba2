/*
 * Static helpers for handling impression revenue from AppLovin MAX ads. needUpRevenue decides from
 * the revenue precision and the network name whether an ad's revenue should be reported.
 * getReportPid chooses the placement id to report for the network that served the ad. For
 * BidMachine and Amazon it searches the shared AdsFacade.admobChildConfigs map for a matching
 * virtual-id entry. For some other networks it appends the ad zone type to the MAX placement. Any
 * other network's placement is returned unchanged.
 */
package com.jh.adapters;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.jh.sdk.AdsFacade;

import java.util.Map;
import app.ad.config.AdzConfig;
import app.ad.config.BidVirIds;

public class MaxRevenueHelper {

    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_UNDEFINED = "undefined";

    /**
     * Revenue is reported when its precision is exact, for Facebook with estimated precision, and
     * for Amazon with publisher-defined precision. It is also reported for any network whose name
     * contains "google", whatever its precision.
     */
    public static boolean needUpRevenue(MaxAd maxAd) {
        if(maxAd == null){
            return false;
        }
        return maxAd.getRevenuePrecision().equals(TYPE_EXACT) || isFacebook(maxAd)
                || isAmazon(maxAd) || isAdmob(maxAd);
    }

    public static boolean isFacebook(MaxAd maxAd) {
        if(maxAd == null){
            return false;
        }
        return maxAd.getRevenuePrecision().equals(TYPE_ESTIMATED) && maxAd.getNetworkName().toLowerCase().contains("facebook");
    }

    public static boolean isAmazon(MaxAd maxAd) {
        if(maxAd == null){
            return false;
        }
        return maxAd.getRevenuePrecision().equals(TYPE_DEFINED) && maxAd.getNetworkName().toLowerCase().contains("amazon");
    }




    public static String getReportPid(MaxAd maxAd, AdzConfig config, boolean isReward){
        String currentReportPid = "";
        String maxPid = maxAd.getNetworkPlacement();
        String networkName = maxAd.getNetworkName();
        // Network names are compared in lower case by substring, so names such as "BidMachine
        // Bidding" still match.
        if(networkName.toLowerCase().contains("bidmachine")){
            currentReportPid = getBidMachineReportPid(maxAd,config,isReward);
        } else if(networkName.toLowerCase().contains("amazon")){
            currentReportPid = getAmazonReportPid(maxAd,config,isReward);
        } else if(networkName.toLowerCase().contains("chartboost")
                || networkName.toLowerCase().contains("ironsource")
                || networkName.toLowerCase().contains("verve")
                || networkName.toLowerCase().contains("hybid")){
            if(TextUtils.isEmpty(maxPid)){
                currentReportPid = maxPid;
            } else {
                // The zone type is appended as text to the placement, for example "abc" with
                // adzType 2 becomes "abc2". An empty placement is returned as is, with no suffix.
                currentReportPid = maxPid + config.adzType;
            }
        } else {
            currentReportPid = maxPid;
        }
        return currentReportPid;
    }

    /**
     * BidMachine 上报数据，聚合广告位
     */
    private static String getBidMachineReportPid(MaxAd maxAd, AdzConfig config, boolean isReward){
        String bidMachineMaxPid = "";
        Map<String, BidVirIds> admobChildConfigs = AdsFacade.getInstance().admobChildConfigs;
        if(admobChildConfigs == null){
            return bidMachineMaxPid;
        }
        int platId = 0;
        // The parent platform id to match depends on the ad kind: 859 for rewarded and 760
        // otherwise.
        if(isReward){
            platId = 859;
        }else{
            platId = 760;
        }
        for (Map.Entry<String, BidVirIds> entry: AdsFacade.getInstance().admobChildConfigs.entrySet()) {
            BidVirIds platVirIds = entry.getValue();
            int virPlatId = platVirIds.platformId;
            // An entry is kept when its platformId is 870 or 869, or a five-digit id that starts
            // with one of them. For example, 87012 / 100 = 870 matches.
            if((virPlatId != 870 && virPlatId/100 != 870) && (virPlatId != 869 && virPlatId/100 != 869)){
                continue;
            }
            if(!platVirIds.adzId.equals(config.adzId)){
                continue;
            }
            int pid = platVirIds.pPlatId;
            if(pid != platId && pid/100 != platId){
                continue;
            }
            String illustrate = platVirIds.virId;
            if(illustrate.contains(",")){
                String[] split = illustrate.split(",");
                // Only the first comma field is used, and only if it ends with "0" plus the zone
                // type. For example, with adzType 2, "xyz02,other" yields "xyz02". The loop stops
                // at the first such match.
                if(split[0].endsWith("0" + config.adzType)){
                    bidMachineMaxPid = split[0];
                    break;
                }

            }
        }
        return bidMachineMaxPid;
    }


    /**
     * 获取 amazon 上报数据，聚合广告位
     */
    private static String getAmazonReportPid(MaxAd maxAd, AdzConfig config, boolean isReward){
        String amazonPid = "";
        Map<String, BidVirIds> admobChildConfigs = AdsFacade.getInstance().admobChildConfigs;
        if(admobChildConfigs == null){
            return amazonPid;
        }
        int platId = 0;
        if(isReward){
            platId = 859;
        }else{
            platId = 760;
        }
        for (Map.Entry<String,BidVirIds> entry : AdsFacade.getInstance().admobChildConfigs.entrySet()){
            BidVirIds platVirIds = entry.getValue();
            int virPlatId = platVirIds.platformId;
            // Entries are kept only when their platformId is 820 or has 820 as its leading digits,
            // following the same /100 rule used for BidMachine.
            if((virPlatId != 820 && virPlatId/100 != 820)){
                continue;
            }
            if(!platVirIds.adzId.equals(config.adzId)){
                continue;
            }
            int pid = platVirIds.pPlatId;
            if(pid != platId && pid/100 != platId){
                continue;
            }
            String illustrate = platVirIds.virId;
            if(illustrate.contains(",")){
                String[] split = illustrate.split(",");
                // For Amazon, the second comma field of the first matching entry that contains a
                // comma is reported, and the loop stops there. The result is "" when no entry
                // matches.
                amazonPid = split[1];
                break;
            }
        }
        return amazonPid;
    }

    public static boolean isAdmob(MaxAd maxAd){
        if(maxAd == null){
            return false;
        }
        // Any network whose lower-cased name contains "google" counts as AdMob.
        String networkName = maxAd.getNetworkName().toLowerCase();
        if(networkName.contains("google")){
            return true;
        }
        return false;
    }


}
