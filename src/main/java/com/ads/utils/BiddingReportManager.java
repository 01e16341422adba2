/*
 * Resolves the BidVirIds used for bidding revenue reports for each ad placement and network.
 * addPartnerPlat fills a two-level cache, keyed first by adzId joined to the parent platform id
 * and then by a child key, which is a network name for Helium or a key from AdConfigManager for
 * Ironsource. getVirIdsByName and getVirIdsByUnitid read that cache and return null when
 * addPartnerPlat has not filled the placement. getMaxVirIdsByUnitid instead reads AdsFacade's
 * admobChildConfigs, deriving the map key from the adapter name. A single instance is created
 * lazily through double-checked locking.
 */
package com.ads.utils;

import android.text.TextUtils;

import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;

import app.ad.config.AdzConfig;
import app.ad.config.BidVirIds;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * bidding 分成收益报表
 */
public class BiddingReportManager {

    private static final String TAG = "BiddingReportManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BiddingReportManager instance;

    /**
     * Parent bidding platform ids; 128 and 235 select branches in addPartnerPlat, while the
     * report-id lookups compare against the literal 859.
     */
    public final static int Max_Bidding_Platid = 859;
    public final static int Helium_Bidding_Platid = 128;
    public final static int Ironsource_Bidding_Platid = 235;

    /**
     * 缓存从AdConfig创建出来的配置
     * 广告位id+bidding平台(128,235)
     */
    private volatile Map<String, Map<String, BidVirIds>> mChildConfig = new HashMap<>();

    public Map<String, String> amazonReportIdMap = new HashMap<>();

    public Map<String, String> bidmachineReportIdMap = new HashMap<>();

    public static BiddingReportManager getInstance() {

        // The unsynchronized first check avoids locking once the instance exists; the second check
        // inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (BiddingReportManager.class) {
                if (instance == null) {
                    instance = new BiddingReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the second comma-separated part of the first matching virId, for example "a,b" gives
     * "b", or "" when nothing matches; with several matches, the map's iteration order decides
     * which wins.
     */
    private static String getAmazonReportPid(AdzConfig adzConfig) {
        Map<String, BidVirIds> admobChildConfigs = AdsFacade.getInstance().admobChildConfigs;
        if (admobChildConfigs == null) {
            return "";
        }

        String pid = "";
        Iterator<Map.Entry<String, BidVirIds>> iterator = AdsFacade.getInstance().admobChildConfigs
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BidVirIds> entry = iterator.next();
            BidVirIds bidVirIds = entry.getValue();

            // Accepts the exact id or any id whose integer division by 100 equals it, so both 820
            // and 82001 match 820.
            if ((bidVirIds.platformId == 820 || bidVirIds.platformId / 100 == 820)
                    && bidVirIds.adzId.equals(adzConfig.adzId)) {
                if (bidVirIds.pPlatId == 859 || bidVirIds.pPlatId / 100 == 859) {
                    String virId = bidVirIds.virId;
                    if (virId.contains(",")) {
                        String[] split = virId.split(",");
                        pid = split[1];
                        break;
                    }
                }
            }
        }

        return pid;
    }

    /**
     * Takes the first comma-separated part and keeps it only when it ends with "0" plus the
     * adzType; with adzType 2 the part must end in "02".
     */
    private static String getBidMachineReportPid(AdzConfig adzConfig) {
        Map<String, BidVirIds> admobChildConfigs = AdsFacade.getInstance().admobChildConfigs;
        if (admobChildConfigs == null) {
            return "";
        }
        String pid = "";
        Iterator<Map.Entry<String, BidVirIds>> iterator = AdsFacade.getInstance().admobChildConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BidVirIds> entry = iterator.next();
            BidVirIds bidVirIds = entry.getValue();

            if ((bidVirIds.platformId == 870 || bidVirIds.platformId / 100 == 870
                    || bidVirIds.platformId == 869 || bidVirIds.platformId / 100 == 869) &&
                    bidVirIds.adzId.equals(adzConfig.adzId)) {
                if (bidVirIds.pPlatId == 859 || bidVirIds.pPlatId / 100 == 859) {
                    String virId = bidVirIds.virId;
                    if (virId.contains(",")) {
                        String[] split = virId.split(",");
                        String pidtmp = split[0];
                        if (pidtmp.endsWith("0" + adzConfig.adzType)) {
                            pid = pidtmp;
                            break;
                        }
                    }
                }
            }
        }
        return pid;
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + "-" + msg);
    }


    /**
     * 根据配置创建mChildConfig缓存
     *
     * @param virIds
     * @param adzConfig
     * @param pPlatId
     */
    public void addPartnerPlat(List<VirIds> virIds, AdzConfig adzConfig, int pPlatId) {
        // Returns before creating any cache entry, so a placement with no virtual ids stays absent
        // and later lookups return null.
        if (virIds == null || virIds.size() == 0) {
            return;
        }

        // String concatenation with no separator: adzId "101" and 128 give key "101128".
        String adId = adzConfig.adzId + pPlatId;
        //缓存
        Map<String, BidVirIds> childConfig = mChildConfig.get(adId);
        // An existing inner map is reused, so repeated calls add or overwrite child keys instead
        // of replacing the whole set.
        if (childConfig == null) {
            childConfig = new HashMap<String, BidVirIds>();
            mChildConfig.put(adId, childConfig);
        }


        // Only 128 and 235 fill entries; any other parent id leaves an empty inner map.
        switch (pPlatId) {
            case Helium_Bidding_Platid: {
                //迭代开启的虚拟id
                for (VirIds virIdsBean : virIds) {
                    if (virIdsBean == null) {
                        continue;
                    }

                    // Only platform ids 177 and 709 have names; others return "" and are skipped.
                    String bClickOpen = getPlatNameById(virIdsBean.getPlatformId());
                    if (TextUtils.isEmpty(bClickOpen)) {
                        continue;
                    }
                    BidVirIds bidVirIds = AdConfigManager.getInstance().createChildConfig(virIdsBean, adzConfig, pPlatId);
                    String childIp = bClickOpen;
                    // The lowercase network name becomes the key and is later matched as a
                    // substring in getVirIdsByName.
                    childConfig.put(childIp, bidVirIds);
                }
                break;
            }

            case Ironsource_Bidding_Platid: {
                for (VirIds virIdsBean : virIds) {
                    if (virIdsBean == null) {
                        continue;
                    }
                    // Entries whose key comes back empty are not cached.
                    String childIp = AdConfigManager.getInstance().getVirIdKey(virIdsBean, adzConfig);

                    //判断值是否存在。
                    if (!TextUtils.isEmpty(childIp)) {
                        BidVirIds bidVirIds = AdConfigManager.getInstance().createChildConfig(virIdsBean, adzConfig, pPlatId);
                        childConfig.put(childIp, bidVirIds);
                    }
                }
            }
            break;
        }
    }

    /**
     * 根据平台名称得到虚拟ID参数
     *
     * @param name
     * @param pPlatId
     * @return
     */
    public BidVirIds getVirIdsByName(AdzConfig adzConfig, String name, int pPlatId) {
        // Lowercases the name and returns the first child key it contains: "GoogleBidding"
        // contains "google". If several keys match, HashMap order decides which one is returned.
        String adId = adzConfig.adzId + pPlatId;
        Map<String, BidVirIds> childConfig = mChildConfig.get(adId);
        if (childConfig != null && !TextUtils.isEmpty(name)) {
            for (String childIp : childConfig.keySet()) {
                if (name.toLowerCase().contains(childIp)) {
                    return childConfig.get(childIp);
                }
            }
        }

        return null;
    }

    private String getPlatNameById(int platformId) {
        String bClickOpen = "";
        switch (platformId) {
            case 177:
                bClickOpen = CHILD_NAME_GOOGLE_BIDDING;
                break;
            case 709:
                bClickOpen = CHILD_NAME_CHARTBOOST;
                break;
        }
        return bClickOpen;
    }

    public static final String CHILD_NAME_GOOGLE_BIDDING = "google";
    public static final String CHILD_NAME_CHARTBOOST = "chartboost";
    public static final String CHILD_NAME_MINTEGRAL = "mintegral";

    /**
     * 根据平台unitid得到虚拟ID参数
     *
     * @param adapterName
     * @param adzConfig
     * @param pPlatId
     * @return
     */
    public BidVirIds getVirIdsByUnitid(AdzConfig adzConfig, String adapterName, String
            unitId, int pPlatId) {
        // Only the Ironsource parent uses the unitId as its tag; for other parent ids the tag
        // stays empty and the method returns null.
        String adId = adzConfig.adzId + pPlatId;
        Map<String, BidVirIds> childConfig = mChildConfig.get(adId);
        String adTag = "";
        switch (pPlatId) {
            case Ironsource_Bidding_Platid:
                adTag = unitId;
                break;
        }
        log("getVirIdsByUnitid " + adTag);
        if (childConfig != null && !TextUtils.isEmpty(adTag)) {
            for (String childIp : childConfig.keySet()) {
                // Exact match here, unlike the substring match in getVirIdsByName.
                if (adTag.equals(childIp)) {
                    return childConfig.get(childIp);
                }
            }
        }

        return null;
    }

    /**
     * The pPlatId argument is not read; the key comes from getMaxBiddingReportPid and is looked up
     * directly in admobChildConfigs.
     */
    public BidVirIds getMaxVirIdsByUnitid(AdzConfig adzConfig, String adapterName, String
            unitId, int pPlatId) {

        //父平台bidding的
        String adTag = getMaxBiddingReportPid(adapterName, unitId, adzConfig);
        log("getMaxVirIdsByUnitid " + adTag);
        if (AdsFacade.getInstance().admobChildConfigs != null && !TextUtils.isEmpty(adTag)) {
            return AdsFacade.getInstance().admobChildConfigs.get(adTag);
        }
        return null;
    }

    /**
     * The first matching adapter name wins. For example, "ChartboostAdapter" with unitId "abc" and
     * adzType 1 gives key "abc1"; unrecognised adapters use the raw unitId.
     */
    private static String getMaxBiddingReportPid(String adapterName, String unitId,
                                                 AdzConfig adzConfig) {
        String key;
        if (adapterName.toLowerCase().contains("bidmachine")) {
            key = getBidMachineReportPid(adzConfig);
        } else if (adapterName.toLowerCase().contains("amazon")) {
            key = getAmazonReportPid(adzConfig);
        } else if (adapterName.toLowerCase().contains("chartboost") || adapterName.toLowerCase().contains("ironsource")
                || adapterName.toLowerCase().contains("verve") || adapterName.toLowerCase().contains("hybid")) {
            // An empty unitId is returned unchanged, so the caller's isEmpty check yields null
            // rather than a key made of the adzType alone.
            if (!TextUtils.isEmpty(unitId)) {
                key = unitId + adzConfig.adzType;
            } else {
                key = unitId;
            }
        } else {
            key = unitId;
        }
        return key;
    }

}
