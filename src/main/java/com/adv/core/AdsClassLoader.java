/*
 * Builds, on each call, a map from aggregation name to manager singleton and a map from ad type to
 * adapter classes, both loaded by reflection from simple class names joined to a fixed package
 * prefix. A name whose class cannot be loaded, has no usable getInstance, or throws while loading
 * is logged and left out. The result holds only what loaded in this process. The caller gets new
 * HashMaps every time and can change them without affecting later calls.
 */
package com.adv.core;

import com.ads.utils.AdTestUtil;
import com.jh.manager.BaseAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合管理器与适配器的注册表。类按名字加载：没有编进来的网络（缺 SDK）直接跳过。
 * 适配器按广告类型分组："banner"、"inters"、"video"、"splash"、"hotsplash"，应用初始化器为 "app"。
 */
public class AdsClassLoader {
    /**
     * Simple names in MANAGERS are appended to this prefix as-is, so each manager class must sit
     * directly in this package.
     */
    private static final String MANAGER_PKG = "com.jh.manager.";
    /**
     * Adapter names are appended the same way, for example "AdmobVideoAdapter" becomes
     * "com.jh.adapters.AdmobVideoAdapter".
     */
    private static final String ADAPTER_PKG = "com.jh.adapters.";

    /** AdsFacade 用的聚合名 → 管理器类 */
    private static final String[][] MANAGERS = {
            {"DAUAdsManagerADV", "AdsManagerAdv"},
            {"DAUAdsManagerAdmob", "AdmobAdsManager"},
            {"DAUAdsManagerMAX", "MaxAdsManager"},
    };

    /**
     * LinkedHashMap keeps the put order below, so getAdapterClass walks the types in that order.
     * The HashMap it returns does not keep that order, while each type's list does keep its array
     * order.
     */
    private static final Map<String, String[]> ADAPTERS = new LinkedHashMap<>();

    static {
        // Each put fills one ad-type key; the key strings must match the ones the consumer of
        // getAdapterClass looks up.
        ADAPTERS.put("banner", new String[]{
            "AdMobBannerAdapter", "AdMobNativeBannerAdapter", "AdmobBannerAdapter", "AlgoriXS2SBannerAdapter",
            "AmazonC2sBannerAdapter", "ApiBannerAdapter", "AppLovinBannerAdapter",
            "AppLovinNativeBannerAdapter", "ApplovinBannerAdapter", "BigoBannerAdapter",
            "BigoNativeBannerAdapter", "ChartboostBannerAdapter", "FacebookBannerBidAdapter",
            "FyberBannerAdapter", "HeliumBannerAdapter", "HybidBannerAdapter", "InMobiBannerAdapter",
            "InMobiNativeBannerAdapter", "InmobiC2sBannerAd", "IronSourceBannerAdapter", "IronSourceC2SBanner",
            "LineBannerAdapter", "MintegralBannerAdapter", "MintegralS2SBannerAdapter",
            "MintegralS2SNativeBanner", "MyTargetBannerAdapter", "NetMarvelBannerAdapter",
            "PubmaticBannerAdapter", "SmaatoBannerAdapter", "TtExpressBannerAdapter", "UnityBannerAdapter",
            "VungleS2SBannerAdapter"});
        ADAPTERS.put("inters", new String[]{
            "AdmobC2SInterstitial", "AlgoriXS2SInterBannerAdapter", "AlgoriXS2SInterVideoAdapter",
            "AmazonC2SInterstitialAdapter", "ApiInterstitialAdapter", "AppLovinInterstitialAdapter",
            "BigoInterstitialAdapter", "BigoNativeInterstitialAdapter", "ChartboostInterstitialAdapter",
            "FacebookBksInterstitialAdapter", "FyberInterstitialAdapter", "HybidInterstitialAdapter",
            "InMobiC2SInterstitial", "IronSourceC2SInterstitialAdapter", "IronSourceInterstitial",
            "LineInterstitialAdapter", "MaxInterstitialAdapter", "MintegralNewInterstitialAdapter",
            "MintegralS2SInterstitialAdapter", "MyTargetInterstitialAdapter", "NetMarvelInterstitialAdapter",
            "PubmaticInterstitialAdapter", "UnityInterstitialAdapter", "VungleInterstitialAdapter",
            "VungleS2SInterstitialAdapter", "ApiVideoInterstitialAdapter",
            "TTFullScreenVideoInterstitialAdapter", "TtFullScreenVideoInterstitialAdapter"});
        ADAPTERS.put("video", new String[]{
            "AdmobVideoAdapter", "AmazonVideoAdapter", "ApiVideoAdapter", "AppLovinMaxRewardedAdapter",
            "AppLovinRewardAdapter", "BigoRewardVideoAdapter", "ChartboostRewardedAdapter",
            "GoogleRewardedVideo", "HeliumRewardedAdapter", "HyBidRewardedAdapter", "InmobiVideoAd",
            "IronSourceC2SVideoAdapter", "IronSourceRewardedVideoAdapter", "LineVideoAdapter",
            "MaxC2sInterstitial", "MintegralInterstitialVideoAdapter", "MintegralInterstitialVideoAdapter2",
            "MintegralRewardVideoAdapter", "MintegralRewardVideoAdapter2", "MyTargetRewardedVideo",
            "NetMarvelRewardVideoAdapter", "PangleRewardVideoAdapter", "PubmaticRewardedVideo",
            "TTAdInterstitialToVideoAdapter", "TTRewardVideoAdapter", "UnityInterToVideoAdapter",
            "UnityRewardedVideo", "VungleS2SVideoAdapter"});
        ADAPTERS.put("splash", new String[]{
            "AdmobSplashAd", "MaxSplashAdapter", "TTAppOpenSplashAdapter", "VungleS2SSplashAdapter",
            "VungleSplashAdapter"});
        ADAPTERS.put("hotsplash", new String[]{
            "MaxAppOpenSplashAdapter", "TTHotSplash", "VungleS2SHotSplashAdapter", "VungleSplashAdapter2"});
        ADAPTERS.put("app", new String[]{
            "AdmobAdapter", "AdsSdkAdapter", "AdsSdkAdapter2", "AdvApiApp", "InMobiAdapter", "InitOnlyAdapter",
            "MtgAdsInitializer", "Platform642Adapter", "Platform726Adapter", "Platform872AppAdapter",
            "PlatformInitAdapter", "PlatformSdkAdapter", "PrimarySdkAdapter", "SdkAdapterInitializer",
            "SdkInitAdapter", "SecondarySdkAdapter", "VungleAdsSdkAdapter"});
    }

    /**
     * 各管理器的单例（getInstance），以聚合名为键
     */
    public static HashMap<String, BaseAdsManager> getManagerClass() {
        // A manager that fails to load leaves no key, so callers must treat a missing aggregation
        // name as that network being absent.
        HashMap<String, BaseAdsManager> managers = new HashMap<>();
        for (String[] manager : MANAGERS) {
            try {
                // getInstance is found as a public no-argument method and invoked with a null
                // receiver, which works only if it is static. Catching Throwable also covers
                // linkage errors such as NoClassDefFoundError, which are not Exceptions.
                Object instance = Class.forName(MANAGER_PKG + manager[1]).getMethod("getInstance").invoke(null);
                // A null result or an object of another type is dropped without any log line,
                // unlike a load failure.
                if (instance instanceof BaseAdsManager) {
                    managers.put(manager[0], (BaseAdsManager) instance);
                }
            } catch (Throwable e) {
                // Debug-only log; the loop continues with the next manager, so one failure never
                // stops the rest.
                AdTestUtil.LogDByDebug("AdsClassLoader no manager " + manager[1]);
            }
        }
        return managers;
    }

    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        for (Map.Entry<String, String[]> entry : ADAPTERS.entrySet()) {
            // A fresh list is made per type, so a type whose classes all fail still maps to an
            // empty list rather than being absent.
            List<Class<?>> classes = new ArrayList<>();
            for (String name : entry.getValue()) {
                try {
                    // Class.forName with one argument also initializes the class, so adapter
                    // static initializers run here, during this call.
                    classes.add(Class.forName(ADAPTER_PKG + name));
                } catch (Throwable e) {
                    // A failed adapter is skipped and the others in the same type are still tried.
                    AdTestUtil.LogDByDebug("AdsClassLoader no adapter " + name);
                }
            }
            // Every key in ADAPTERS ends up in the result, with or without classes.
            adapters.put(entry.getKey(), classes);
        }
        return adapters;
    }
}
