/*
 * Turns the stored ad configuration JSON into AdzConfig objects keyed by zone key, and fills
 * shared state on the way. loadConfig reads the string from ConfigStore and hands it to
 * jsonBeanToConfig. jsonBeanToConfig first writes app-level fields into the AdsFacade singleton
 * and saves the app id. It then builds one config per zone, turns each virtual ID entry into a
 * BidVirIds child config keyed by getVirIdKey, and registers each platform's ID values with
 * DauAdsAppManager. The child config maps are cleared and refilled on each parse that gets past
 * the API level check, so a later call replaces what an earlier one built.
 */
package com.jh.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.BidPlatConfig;
import app.ad.config.BidVirIds;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.jh.adapters.DauAdsAppManager;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;
import com.ads.utils.BiddingReportManager;

import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigManager {
    //banner
    public static int ADS_TYPE_BANNER          = 0x0;
    //interstitial
    public static int ADS_TYPE_INTERS          = 0x1;
    //splash screen
    public static int ADS_TYPE_SPLASH          = 0x2;
    /**
     * Zone type 3 (native) gets a plain AdzConfig with only the common fields filled in.
     */
    public static int ADS_TYPE_NATIVE          = 0x3;
    /**
     * Zone type 4 builds a VideoConfig whose videotype comes from the zone key.
     */
    public static int ADS_TYPE_VIDEO           = 0x4;


    /**
     * Lazily created single instance; it holds the test child config maps, so every caller shares
     * them.
     */
    private static AdConfigManager instance;

    private AdConfigManager() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each building an
     * instance.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pulls the usable ID out of a possibly comma-separated virId. It returns null when the virId
     * is empty, and null for platforms 807, 881 and 144 (or any id whose hundreds-truncation is
     * one of those, e.g. 80701) when fewer than two parts are present.
     */
    private String getLocationId(VirIds virIds) {
        String locationId = virIds.getVirId();
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        // These platforms need two ID parts, so "a,b,c" becomes "a,b". A lone "a" gives null, and
        // the caller then skips the entry.
        if (virIds.getPlatformId() == 807 || virIds.getPlatformId() / 100 == 807
                ||virIds.getPlatformId() == 881 || virIds.getPlatformId() / 100 == 881
                ||virIds.getPlatformId() == 144 || virIds.getPlatformId() / 100 == 144){
            String[] ids = locationId.split(",");
            if (ids.length >= 2) {
                locationId = ids[0] + "," + ids[1];
            }else{
                return null;
            }
        }else {
            // For every other platform the last part wins unless the first part contains
            // "applovin". With "x,y,z" the result is "z"; with "x,y,1" the "1" is rejected and "x"
            // is used; with "applovin_x,y" the first part is kept.
            if (locationId.contains(",")) {
                String[] ids = locationId.split(",");
                // A string of only commas, such as ",", splits into an empty array, so an empty
                // string comes back.
                if (ids == null || ids.length == 0) {
                    return "";
                }
                locationId = ids[0];
                // A trailing comma such as "abc," splits to a single element, because split drops
                // trailing empty strings, so "abc" is returned.
                if (ids.length < 2) {
                    return locationId;
                }
                if (!locationId.contains("applovin")) {
                    locationId = ids[ids.length - 1];
                    if (TextUtils.isEmpty(locationId)
                            || TextUtils.equals(locationId, "1")) {
                        locationId = ids[0];
                    }
                }
            }
        }
        return locationId;
    }

    /**
     * Builds the child config stored under a virtual ID key. Zone-level fields (ids, reserved
     * values, timesLimit, type and code) come from config3, and platform, adzPlat and bidding come
     * from virIds. pPlatId is the parent platform chosen by the caller. A null virId is stored as
     * "" so the field is never null.
     */
    public BidVirIds createChildConfig(VirIds virIds, AdzConfig config3, int pPlatId) {
        BidVirIds childConfig = new BidVirIds();
        childConfig.virId = virIds.getVirId()==null?"":virIds.getVirId();
        childConfig.adzId = config3.adzId;
        childConfig.adzType = config3.adzType;
        childConfig.adzCode = config3.adzCode;
        childConfig.adzUnionType = config3.adzUnionType;
        childConfig.timesLimit = config3.timesLimit;
        childConfig.platformId = virIds.getPlatformId();
        childConfig.pPlatId = pPlatId;
        childConfig.setId = config3.setId;
        childConfig.flowGroupId = config3.flowGroupId;
        childConfig.rotaId = config3.rotaId;
        childConfig.adzPlat = virIds.getAdzPlat();
        childConfig.adzReserved = config3.adzReserved;
        childConfig.setReserved = config3.setReserved;
        childConfig.flowGroupReserved = config3.flowGroupReserved;
        childConfig.rotaReserved = config3.rotaReserved;
        childConfig.bidding = virIds.getBidding();
        // Only interstitial zones carry playinters, so other zone types leave the child's default
        // value.
        if (config3 instanceof InterstitialConfig) {
            childConfig.playinters = ((InterstitialConfig) config3).playinters;
        }
        return childConfig;
    }

    /**
     * Builds the map key for a virtual ID: the location ID from getLocationId with all spaces
     * removed. For platforms 647, 709, 657, 658, 659 and 814 (or their two-digit-suffixed ids) the
     * zone type is appended, e.g. "abc" in a type-1 zone gives "abc1". The same ID used in
     * different zone types then gives different keys.
     */
    public String getVirIdKey(VirIds virIds, AdzConfig config3) {
        String locationId = getLocationId(virIds);
        // An empty or null location passes straight through, and callers skip it, so such entries
        // never reach the child config maps.
        if (TextUtils.isEmpty(locationId)){
            return locationId;
        }
        locationId = locationId.replaceAll(" ", "");
        if (virIds.getPlatformId() == 647 || virIds.getPlatformId() / 100 == 647
                || virIds.getPlatformId() == 709 || virIds.getPlatformId() / 100 == 709
                || virIds.getPlatformId() == 657 || virIds.getPlatformId() / 100 == 657
                || virIds.getPlatformId() == 658 || virIds.getPlatformId() / 100 == 658
                || virIds.getPlatformId() == 659 || virIds.getPlatformId() / 100 == 659
                || virIds.getPlatformId() == 814 || virIds.getPlatformId() / 100 == 814) {
                locationId = locationId + config3.adzType;
        }
        return locationId;
    }

    private static final String CHANL_TESTA = "_testa";
    private static final String CHANL_TESTB = "_testb";
    /**
     * A zone key containing either of these suffixes marks a test zone. Matching uses contains, so
     * the suffix may appear anywhere in the key, and "_A" is checked before "_Z".
     */
    private static final String TEST_A = "_A";
    private static final String TEST_Z = "_Z";
    /**
     * Child configs from test zones, kept apart from AdsFacade.admobChildConfigs. Both maps are
     * cleared at the start of each full parse, and a later entry with the same key overwrites an
     * earlier one.
     */
    Map<String,BidVirIds> testAChildConfigs = new HashMap<>();
    Map<String,BidVirIds> testZChildConfigs = new HashMap<>();
    /**
     * Parses the config JSON and returns the non-test zones keyed by zone key. It returns null for
     * an empty or null string, for JSON that fails to parse, or for a missing appId. It returns an
     * empty map below API 23.
     */
    public Map<String, AdzConfig> jsonBeanToConfig(String configString) {
        Map<String, AdzConfig> testconfig = new HashMap<>();
        // This check comes before any shared state is touched, so an empty input leaves AdsFacade
        // and the child maps as they were.
        if (configString == null || configString.length() == 0) {
            return null;
        }
        Map<String, AdzConfig> configMap = new HashMap<String, AdzConfig>();
        Gson gson = new Gson();

        gson.config.bean.local.AdzConfig adzConfig = null;
        try {
            // A parse failure is only logged; adzConfig stays null and the check below returns
            // null.
            adzConfig = gson.fromJson(configString, gson.config.bean.local.AdzConfig.class);
        } catch (Exception e) {
            AdTestUtil.LogDForConfig("Exception e : " + configString);
        }
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return null;
        }

        // App-level fields are overwritten before the API level check, so they are updated even
        // when no zone configs are built.
        AdsFacade.getInstance().appId = adzConfig.getAppId();
        AdsFacade.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        AdTestUtil.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
        AdsFacade.getInstance().cfgVer = adzConfig.getCfgVer();
        AdsFacade.getInstance().storeUrl = adzConfig.getStoreUrl();
        AdsFacade.getInstance().category = adzConfig.getCategory();
        AdsFacade.getInstance().adzTag = adzConfig.getAdzTag();
        // adzMap is rebuilt from scratch from the tags. Tags with rotaId 0 are skipped, and a
        // repeated rotaId keeps the last tag.
        AdsFacade.getInstance().adzMap.clear();
        if (adzConfig.getAdzTag() != null && adzConfig.getAdzTag().size() > 0) {
            for (int i = 0; i < adzConfig.getAdzTag().size(); i++) {
                int rotaId = adzConfig.getAdzTag().get(i).getRotaId();
                if (rotaId != 0) {
                    AdsFacade.getInstance().adzMap.put(rotaId, adzConfig.getAdzTag().get(i));
                }
            }
        }
        SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID",AdsFacade.getInstance().appId);
        // Below API 23 the empty map is returned before the child maps are cleared, so they keep
        // whatever an earlier parse put in them.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return new HashMap<String, AdzConfig>();
        }
        // Clearing here makes each parse replace the previous child configs instead of merging
        // with them.
        AdsFacade.getInstance().admobChildConfigs.clear();
        testAChildConfigs.clear();
        testZChildConfigs.clear();
        if (adzConfig.getAdzs() != null) {
            for (int i = 0; i < adzConfig.getAdzs().size(); i++) {
                Adzs adz = adzConfig.getAdzs().get(i);
                AdzConfig config = null;
                int zoneType = adz.getZoneType();
                String zkey = adz.getZkey();

                // The banner subtype follows the zone key, test suffixes included: BANNER3 gives
                // 2, BANNER2 gives 1, BANNER gives 0 and any other key gives 9. Only BANNER2 and
                // BANNER3 take spaceTime and interOtherItst from the zone here.
                if (ADS_TYPE_BANNER == zoneType) {
                    BannerConfig bannerConfig = new BannerConfig();
                    if (TextUtils.equals(zkey, "BANNER3") || TextUtils.equals(zkey, "BANNER3"+TEST_A) || TextUtils.equals(zkey, "BANNER3"+TEST_Z)) {
                        bannerConfig.spaceTime = adz.getSpaceTime();
                        bannerConfig.interOtherItst = adz.getInterOtherItst();
                        bannerConfig.bannerType = 2;
                    } else if ((TextUtils.equals(zkey, "BANNER2")) || (TextUtils.equals(zkey, "BANNER2"+TEST_A)) || (TextUtils.equals(zkey, "BANNER2"+TEST_Z))) {
                        bannerConfig.spaceTime = adz.getSpaceTime();
                        bannerConfig.interOtherItst = adz.getInterOtherItst();
                        bannerConfig.bannerType = 1;
                    } else {
                        if ((TextUtils.equals(zkey, "BANNER")) || (TextUtils.equals(zkey, "BANNER"+TEST_A)) || (TextUtils.equals(zkey, "BANNER"+TEST_Z))) {
                            bannerConfig.bannerType = 0;
                        } else {
                            bannerConfig.bannerType = 9;
                        }
                    }
                    bannerConfig.closeBtn = adz.getCloseBtn();
                    bannerConfig.banRefreshTime = adz.getBanRefreshTime();
                    bannerConfig.banCloseTime = adz.getBanCloseTime();
                    bannerConfig.bidTime0ut = adz.getBidTime0ut();
                    // A negative bidAdvanceTime is clamped to 0.0, e.g. -1.5 becomes 0.0.
                    bannerConfig.bidAdvanceTime = Math.max(adz.getBidAdvanceTime(), 0.0);
                    config = bannerConfig;
                } else if (ADS_TYPE_INTERS == zoneType) {
                    // playinters follows the key: INTERSTITAL5 gives 3, INTERSTITAL4 gives 2,
                    // INTERSTITAL2 or INTERSTITAL3 gives 1, INTERSTITAL gives 0 and any other key
                    // gives 9. Only the 5 and 4 variants copy interOtherItst.
                    InterstitialConfig inter = new InterstitialConfig();
                    if ((TextUtils.equals(zkey, "INTERSTITAL5")) || (TextUtils.equals(zkey, "INTERSTITAL5"+TEST_A)) || (TextUtils.equals(zkey, "INTERSTITAL5"+TEST_Z))) {
                        inter.playinters = 3;
                        inter.interOtherItst = adz.getInterOtherItst();
                    } else if ((TextUtils.equals(zkey, "INTERSTITAL4")) || (TextUtils.equals(zkey, "INTERSTITAL4"+TEST_A)) || (TextUtils.equals(zkey, "INTERSTITAL4"+TEST_Z))) {
                        inter.playinters = 2;
                        inter.interOtherItst = adz.getInterOtherItst();
                    } else if ((TextUtils.equals(zkey, "INTERSTITAL2")) || (TextUtils.equals(zkey, "INTERSTITAL2"+TEST_A)) || (TextUtils.equals(zkey, "INTERSTITAL2"+TEST_Z))
                            ||(TextUtils.equals(zkey, "INTERSTITAL3")) || (TextUtils.equals(zkey, "INTERSTITAL3"+TEST_A)) || (TextUtils.equals(zkey, "INTERSTITAL3"+TEST_Z)))
                    {
                        inter.playinters = 1;
                    } else {
                        if ((TextUtils.equals(zkey, "INTERSTITAL")) || (TextUtils.equals(zkey, "INTERSTITAL"+TEST_A))|| (TextUtils.equals(zkey, "INTERSTITAL"+TEST_Z))) {
                            inter.playinters = 0;
                        } else {
                            inter.playinters = 9;
                        }
                    }
                    inter.countDown = adz.getCountDown();
                    inter.reqInterTime = adz.getReqInterTime();
                    inter.bidTime0ut = adz.getBidTime0ut();
                    config = inter;
                } else if (ADS_TYPE_SPLASH == zoneType) {
                    SplashConfig splash = new SplashConfig();
                    splash.skipBtn = adz.getSplaClickSkip();
                    splash.showMaxTime = adz.getSplaMaxShowTm();
                    // hotsplash is 1 for SPLASH2, 0 for SPLASH and 9 for any other splash key,
                    // with each name matched together with its _A and _Z variants.
                    if (TextUtils.equals(zkey, "SPLASH2") || (TextUtils.equals(zkey, "SPLASH2"+TEST_A))|| (TextUtils.equals(zkey, "SPLASH2"+TEST_Z))) {
                        splash.hotsplash = 1;
                    } else if (TextUtils.equals(zkey, "SPLASH") || (TextUtils.equals(zkey, "SPLASH"+TEST_A))|| (TextUtils.equals(zkey, "SPLASH"+TEST_Z))) {
                        splash.hotsplash = 0;
                    } else {
                        splash.hotsplash = 9;
                    }
                    config = splash;
                } else if (ADS_TYPE_NATIVE == zoneType) {
                    AdzConfig nativeConfig = new AdzConfig();
                    config = nativeConfig;
                } else if (ADS_TYPE_VIDEO == zoneType) {
                    VideoConfig configVideo = new VideoConfig();
                    configVideo.closeBtn = adz.getCloseBtn();
                    configVideo.reqInterTime = adz.getReqInterTime();
                    // videotype is 3, 2, 1 or 0 for VIDEO4, VIDEO3, VIDEO2 or VIDEO (and their
                    // test variants), and 9 for any other video key.
                    if ((TextUtils.equals(zkey, "VIDEO4")) || (TextUtils.equals(zkey, "VIDEO4"+TEST_A)) || (TextUtils.equals(zkey, "VIDEO4"+TEST_Z))) {
                        configVideo.videotype = 3;
                    } else if ((TextUtils.equals(zkey, "VIDEO3")) || (TextUtils.equals(zkey, "VIDEO3"+TEST_A)) || (TextUtils.equals(zkey, "VIDEO3"+TEST_Z))) {
                        configVideo.videotype = 2;
                    } else if ((TextUtils.equals(zkey, "VIDEO2")) || (TextUtils.equals(zkey, "VIDEO2"+TEST_A)) || (TextUtils.equals(zkey, "VIDEO2"+TEST_Z))) {
                        configVideo.videotype = 1;
                    } else {
                        if ((TextUtils.equals(zkey, "VIDEO")) || (TextUtils.equals(zkey, "VIDEO"+TEST_A)) || (TextUtils.equals(zkey, "VIDEO"+TEST_Z))) {
                            configVideo.videotype = 0;
                        } else {
                            configVideo.videotype = 9;
                        }
                    }
                    configVideo.bidTime0ut = adz.getBidTime0ut();
                    config = configVideo;
                } else {
                    // An unknown zone type still gets a plain AdzConfig, so the common fields
                    // below are always filled.
                    config = new AdzConfig();
                }
                // These common fields are set on every config whatever its subtype, after the
                // subtype-specific values.
                config.adzType = adz.getZoneType();
                config.adzCode = adz.getZkey();
                config.adzId = adz.getAdzId();
                config.adzUnionType = adz.getJhType();
                config.adzUnionIdVals = adz.getJhId();
                config.adzRefreshVer = adz.getAdzVer();
                config.adSize = (adz.getZoneSize());
                config.acceptType = (adz.getAcceptType());
                config.skipOutTime = adz.getRotaTimeout();
                config.reqOutTime = adz.getReqTimeout();
                config.spaceTime = adz.getSpaceTime();
                config.delayTime = adz.getDelayTime();
                config.dayDelayTime = adz.getDayDelayTime();
                config.admobPlatVirIds = adz.getVirIds();
                config.priority = adz.getPriority();
                config.timesLimit = adz.getTimesLimit();
                config.setId = adz.getSetId();
                config.flowGroupId = adz.getFlowGroupId();
                config.rotaId = adz.getRotaId();
                config.adzReserved = adz.getAdzReserved();
                config.setReserved = adz.getSetReserved();
                config.flowGroupReserved = adz.getFlowGroupReserved();
                config.rotaReserved = adz.getRotaReserved();
                config.customReqTiming = adz.getCustomReqTiming();
                config.admobMediationAutoInit = adz.getAdmobMediationAutoInit();
                // The user value group is optional; when it is present, ecpmLevels is never left
                // null because a missing list becomes an empty one.
                if (adz.getUserValueGroup() != null) {
                    config.timeLimit = adz.getUserValueGroup().getTimeLimit();
                    config.timesShow = adz.getUserValueGroup().getTimesLimit();
                    config.resetPeriod = adz.getUserValueGroup().getResetPeriod();
                    List<String> ecpmLevels = adz.getUserValueGroup().getEcpmLevels() == null ? new ArrayList<>() : adz.getUserValueGroup().getEcpmLevels();
                    config.ecpmLevels = ecpmLevels;
                }



                if (config.admobPlatVirIds != null) {
                    // parent platform id derived from the union type
                    int pPlatId = 0;
                    if (config.adzUnionType == 1) {
                        pPlatId = 108;
                    } else if (config.adzUnionType == 3) {
                        pPlatId = 760;
                    } else if (config.adzUnionType == 6) {
                        pPlatId = 744;
                    }
                    // Each zone-level virtual ID with a non-empty key becomes a child config. It
                    // goes into the _A map, the _Z map or AdsFacade.admobChildConfigs depending on
                    // the zone key, and a key already present is overwritten.
                    for (VirIds VirIds : config.admobPlatVirIds) {
                        String key = getVirIdKey(VirIds, config);
                        if (TextUtils.isEmpty(key)){
                            continue;
                        }
                        BidVirIds childConfig = createChildConfig(VirIds, config, pPlatId);
                        if (adz.getZkey().contains(TEST_A)){
                            testAChildConfigs.put(key, childConfig);
                        }else if (adz.getZkey().contains(TEST_Z)){
                            testZChildConfigs.put(key, childConfig);
                        }else {
                            AdsFacade.getInstance().admobChildConfigs.put(key, childConfig);
                        }
                    }
                }

                List<AdPlatConfig> adPlatConfigs = new ArrayList<AdPlatConfig>();
                List<AdPlatConfig> outAdPlatConfigs = new ArrayList<AdPlatConfig>();
                if (adz.getIdsInfo() != null) {
                    // Sorts platforms by priority without a sort: for each priority from 1 to 198
                    // it scans every entry. Priorities [3,1,3] therefore come out as the second
                    // entry, then the first, then the third. Entries with a priority outside 1–198
                    // are never taken.
                    for (int platSort = 1; platSort < 199; platSort++) {
                        for (int j = 0; j < adz.getIdsInfo().size(); j++) {
                            IdsInfo idInfo = adz.getIdsInfo().get(j);
                            if (idInfo.getPriority() == platSort) {
                                // Platforms rejected by AdTestUtil.selectTestPlat are left out
                                // entirely, including their virtual IDs.
                                if (!AdTestUtil.selectTestPlat(idInfo.getPlatformId())) {
                                    continue;
                                }
                                AdPlatConfig adPlatConfig = new AdPlatConfig();
                                adPlatConfig.platId = idInfo.getPlatformId();
                                adPlatConfig.adzPlat = idInfo.getAdzPlat();
                                adPlatConfig.adIdVals = idInfo.getIdVals();
                                adPlatConfig.priority = idInfo.getPriority();
                                adPlatConfig.percent = idInfo.getPercent();
                                adPlatConfig.groupId = idInfo.getGroupId();
                                adPlatConfig.reqInter = idInfo.getReqInter();
                                adPlatConfig.banShowTime = idInfo.getBanShowTime();
                                adPlatConfig.vSplaShowTm = idInfo.getvSplaShowTm();
                                adPlatConfig.timesLimit = idInfo.getTimesLimit();
                                adPlatConfig.clickAreaLegal = idInfo.getClickAreaLegal();
                                adPlatConfig.doublePop = idInfo.getDoublePop();
                                adPlatConfig.clsbtnPosition = idInfo.getClsBtnPosition();
                                adPlatConfig.clsbtnSize = idInfo.getClsBtnSize();
                                adPlatConfig.ensure = idInfo.getEnsure();
                                adPlatConfig.maxReqFailTimes = idInfo.getMaxReqFailTimes();
                                adPlatConfig.retryTimes = idInfo.getRetryTimes();
                                adPlatConfig.admobPlatVirIds = idInfo.getVirIds();
                                adPlatConfig.price = idInfo.getPrice();
                                adPlatConfig.rate = idInfo.getRate();
                                adPlatConfig.currency = idInfo.getCurrency();

                                // ensure 0 goes to the main list and ensure 1 to the out list. Any
                                // other value is in neither list, yet its virtual IDs are still
                                // registered below.
                                if (adPlatConfig.ensure == 0) {
                                    adPlatConfigs.add(adPlatConfig);
                                } else if (adPlatConfig.ensure == 1) {
                                    outAdPlatConfigs.add(adPlatConfig);
                                }

                                // These are set after the config is added to a list, which still
                                // works because the list holds the same object.
                                adPlatConfig.rotaTimeout = idInfo.getRotaTimeout();
                                adPlatConfig.showOutTime = idInfo.getShowTimeOut();
                                if (adPlatConfig.admobPlatVirIds != null) {
                                    for (VirIds VirIds : adPlatConfig.admobPlatVirIds) {
                                        String key = getVirIdKey(VirIds, config);
                                        if (TextUtils.isEmpty(key)){
                                            continue;
                                        }
                                        // Here the parent platform is the platform entry's own
                                        // platId, not the id derived from the union type.
                                        BidVirIds childConfig = createChildConfig(VirIds, config, adPlatConfig.platId);
                                        if (adz.getZkey().contains(TEST_A)){
                                            testAChildConfigs.put(key, childConfig);
                                        }else if (adz.getZkey().contains(TEST_Z)){
                                            testZChildConfigs.put(key, childConfig);
                                        }else{
                                            AdsFacade.getInstance().admobChildConfigs.put(key, childConfig);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                config.adPlatDistribConfigs = adPlatConfigs;
                config.bidTimeOut = adz.getBidTime0ut();
                List<BidPlatConfig> bidPlatConfigs = new ArrayList<>();
                // Every bid entry is added to the list, whether or not it has virtual IDs.
                if (adz.getBidIdsInfos() != null) {
                    for (BidIdsInfo info : adz.getBidIdsInfos()) {
                        BidPlatConfig bidPlatConfig = new BidPlatConfig();
                        bidPlatConfig.platformId = info.getPlatformId();
                        bidPlatConfig.adzPlat = info.getAdzPlat();
                        bidPlatConfig.adIdVals = info.getIdVals();
                        bidPlatConfig.adzType = config.adzType;
                        bidPlatConfig.rate = info.getRate();
                        bidPlatConfig.floorPrice = info.getFloorPrice();
                        bidPlatConfig.platVirIds = info.getVirIds();
                        if (bidPlatConfig.platVirIds != null) {
                            // Ids above 10000 carry a two-digit suffix, so 85901 becomes 859,
                            // while 859 stays 859.
                            int pPlatId = bidPlatConfig.platformId > 10000 ? bidPlatConfig.platformId / 100 : bidPlatConfig.platformId;
                            // Platform 859's virtual IDs go straight into
                            // AdsFacade.admobChildConfigs whatever the zone's test suffix. Other
                            // bid platforms pass their IDs to BiddingReportManager instead.
                            if (pPlatId == 859) {
                                for (VirIds VirIds : bidPlatConfig.platVirIds) {
                                    String key = getVirIdKey(VirIds, config);
                                    if (TextUtils.isEmpty(key)){
                                        continue;
                                    }
                                    BidVirIds child = createChildConfig(VirIds, config, pPlatId);
                                    AdsFacade.getInstance().admobChildConfigs.put(key, child);
                                }
                            } else {
                                BiddingReportManager.getInstance().addPartnerPlat(bidPlatConfig.platVirIds, config, pPlatId);
                            }
                        }
                        bidPlatConfigs.add(bidPlatConfig);
                    }
                }
                config.bidPlatVirIds = bidPlatConfigs;
                config.outAdPlatDistribConfigs = outAdPlatConfigs;
                // Test zones are kept out of the returned map. Among other zones a repeated zone
                // key overwrites the earlier config.
                if (adz.getZkey().contains(TEST_A)|| adz.getZkey().contains(TEST_Z)) {
                    testconfig.put(adz.getZkey(), config);
                }else{
                    configMap.put(adz.getZkey(), config);
                }

                // Platform ID values from the main, out and bid lists are all registered with
                // DauAdsAppManager, for test zones as well as normal ones.
                for (AdPlatConfig platConfig : config.adPlatDistribConfigs) {
                    DauAdsAppManager.getInstance().setConfigPlatIdApp(platConfig.platId, platConfig.adIdVals);
                }
                for (AdPlatConfig platConfig : config.outAdPlatDistribConfigs) {
                    DauAdsAppManager.getInstance().setConfigPlatIdApp(platConfig.platId, platConfig.adIdVals);
                }
                for (BidPlatConfig platBidConfig : config.bidPlatVirIds) {
                    DauAdsAppManager.getInstance().setConfigPlatIdApp(platBidConfig.platformId, platBidConfig.adIdVals);
                }
            }
        }

        return configMap;
    }

    /**
     * Reads the stored config string for the context and parses it with jsonBeanToConfig, so it
     * shares that method's null and empty-map results and its side effects on shared state.
     */
    public  Map<String, AdzConfig> loadConfig(Context mContext) {
        String configString = ConfigStore.getInstance().getConfigContant(mContext);
        return jsonBeanToConfig(configString);
    }
}
