/*
 * Decides, for each kind of ad (banner, interstitial, splash, play-entry interstitial, video,
 * in-game ads button), whether it is suppressed or allowed. Each check weighs, in order, a
 * purchased remove-ads flag kept in shared preferences, switches from AppConfigStore, then markers
 * found in the app version type string and online day counts. Most day-based checks count whole
 * days since the first-init timestamp written once by saveInitTime. Until that timestamp exists,
 * its read falls back to the current time, so elapsed days come out 0 and every "no ads for N
 * days" window is active. The set/restore methods notify PayManagerHelper and then write "1" or
 * "0" to the preference that the get...State methods read back.
 */
package com.ads.utils;

import android.content.Context;

import com.common.common.AppConfigStore;
import com.common.common.UserApp;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.PriceFormatUtil;

import java.util.Date;

/**
 * 广告控制
 */
public class AdsRulesControllerUtils {
    /**
     * Markers searched for with indexOf in the version type string; they enable the build-time
     * windows in isNoBanner and isNoInterstitial.
     */
    private static final String FIRST_BANNER = "FIRST_BANNER";
    private static final String FIRST_INTERAD = "FIRST_INTERAD";


    /**
     * Marker that gives isAllowShowVideo a one-day window when no day count is configured.
     */
    protected static final String NO_VIDEO = "NO_VIDEO";
    protected static final String TAG = "DAU-AdsRulesControllerUtils";
    private static final String NO_INTER_AD = "NO_INTERAD";
    private static final String NO_BANNER_AD = "NO_BANNER";
    private static final String NO_SPLASH_AD = "NO_SPLASH";

    /**
     * Preference key holding the first-init time in milliseconds as a string; saveInitTime writes
     * it and every day-based check reads it.
     */
    public static final String FIRST_INI_AD_TIME = "FIRST_INI_AD_TIME";
    /**
     * HIDDEN_ADS_BTN is a prefix of HIDDEN_ADS_BTN0, so an indexOf for it also matches the 0
     * variant; isShowGameAdsBtn therefore tests HIDDEN_ADS_BTN0 first.
     */
    final static String HIDDENGAMEADS = "HIDDEN_ADS_BTN";
    final static String HIDDENGAMEADS0 = "HIDDEN_ADS_BTN0";
    final static int GAMEADS_DAY_DEF = 1;
    /**
     * Read through getAndroidValue and treated as seconds, unlike FIRST_INI_AD_TIME which holds
     * milliseconds.
     */
    static final String BUILD_TIME = "BUILD_TIME";
    /**
     * Width in whole days of the build-time windows used by FIRST_BANNER and FIRST_INTERAD.
     */
    static final int FIRST_AD_DAY_DEF = 3;

    //表示无广告的默认天数
    private static final int NO_INTER_AD_DAY_DEF = 1;
    /**
     * Fallback day counts, used when the matching online parameter does not parse as an int.
     */
    private static final int NO_SPLASH_AD_DAY_DEF = 1;
    private static final int NO_BANNER_AD_DAY_DEF = 1;
    protected static final int NO_VIDEO_DAY_DEF = 1;
    //表示无广告天数的在线参数名
    private static final String NO_INTER_AD_PARAM = "NO_INTERAD_DAY";
    private static final String NO_SPLASH_AD_PARAM = "NO_SPLASH_DAY";
    private static final String NO_BANNER_AD_PARAM = "NO_BANNER_DAY";

    protected static final String NO_VIDEO_PARAM = "NO_VIDEO_DAY";

    /**
     * 判断是否开启去广告内购功能
     *
     * @return
     */
    public static int getRemoveAdsState() {

        // Only the value 1 counts as purchased in isOpenRemoveAds; an unset key reads as "0".
        String funcValue = UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0");
        int value = PriceFormatUtil.toInt(funcValue, 0);
        return value;
    }

    /**
     * 判断是否开启去视频广告内购功能
     *
     * @return
     */
    public static int getRemoveVideoAdsState() {

        // Separate key from the general remove-ads flag, so video ads can be removed on their own.
        String funcValue = UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0");
        int value = PriceFormatUtil.toInt(funcValue, 0);
        return value;
    }


    /**
     * The flag is re-read on every check, so once "1" is written every is... method sees it on its
     * next call.
     */
    public static void setRemoveAds() {
        PayManagerHelper.getInstance().onRemoveAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "1");
    }

    public static void setRemoveVideoAds() {
        PayManagerHelper.getInstance().onRemoveVideoAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "1");
    }

    public static void setRestoreAds() {
        PayManagerHelper.getInstance().onRestoreAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0");
    }

    public static void setRestoreVideoAds() {
        PayManagerHelper.getInstance().onRestoreVideoAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0");
    }

    public static boolean isOpenRemoveVideoAds() {
        return getRemoveVideoAdsState() == 1;
    }

    public static boolean isOpenRemoveAds() {
        return getRemoveAdsState() == 1;
    }


    /**
     * True means show the button; the remove-ads purchase wins first, then the config switch, then
     * the version type markers.
     */
    public static boolean isShowGameAdsBtn() {
        /**
         * 是否显示游戏里面的广告按钮
         ( 优先级:
         1. 去广告：控制显示窗口
         2. 在线参数：控制显示窗口
         3. 版本类型: 控制显示窗口
         )
         */
        if (isOpenRemoveAds()) {
            return false;
        }

        boolean isShowGameAdsBtn = true;

        // Defaults to true, so a missing config entry leaves the button visible.
        if (AppConfigStore.getBooleanValue("isShowGameAdsBtn", true) == false) {
            isShowGameAdsBtn = false;
        } else {
            String verType = UserApp.getAppVerType();
            if (verType.indexOf(HIDDENGAMEADS0) > -1) {
                isShowGameAdsBtn = false;
            } else if (verType.indexOf(HIDDENGAMEADS) > -1) {
                // Example: first init 30 hours ago gives 108,000,000 / 86,400,000 = 1 day, which
                // is not below 1, so the button shows; at 20 hours the count is 0 and it is
                // hidden.
                final long currTimesTamp = new Date().getTime();
                long firstIniTime = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
                long day = (currTimesTamp - firstIniTime) / (24 * 60 * 60 * 1000);
                if (day < GAMEADS_DAY_DEF) {
                    isShowGameAdsBtn = false;
                } else {
                    UserApp.LogD(AdsRulesControllerUtils.TAG, "");
                }
            }
        }
        UserApp.LogD(AdsRulesControllerUtils.TAG, "游戏调用isShowGameAdsBtn:" + isShowGameAdsBtn);
        return isShowGameAdsBtn;
    }


    /**
     * True means suppress interstitials.
     */
    public static boolean isNoInterstitial() {
        /**
         * 是否无插屏广告(( 优先级:
         1. 去广告：控制显示窗口
         2. 在线参数：控制显示窗口
         3. 版本类型: 控制显示窗口
         )
         */
        if (isOpenRemoveAds()) {
            return true;
        }

        // The default here is false, so a missing ShowInterstitialAd entry suppresses
        // interstitials.
        if (AppConfigStore.getBooleanValue("ShowInterstitialAd", false) == false) {
            return true;
        }

        String verType = UserApp.getAppVerType();

        if (verType.indexOf(NO_INTER_AD) > -1) {
            final long currTimesTamp = new Date().getTime();
            long firstTimesTamp = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
            int day = PriceFormatUtil.toInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_INTER_AD_PARAM), NO_INTER_AD_DAY_DEF);
            long lag = currTimesTamp - firstTimesTamp;
            long dayMillionSeconds = 24 * 60 * 60 * 1000;
            // Integer division truncates: with day = 3 and first init 2.5 days ago, inter is 2 <
            // 3, so ads stay off until the fourth day.
            long inter = lag / dayMillionSeconds;
            if (inter < day) {
                return true;
            }
        }

        // Both the days since build and the day of first init (counted from build) must be 1 or 2,
        // since the bounds are strict on both sides.
        if (verType.indexOf(FIRST_INTERAD) > -1) {
            final long currTimesTamp = new Date().getTime();
            long firstTimesTamp = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
            String buildTime = UserApp.curApp().getAndroidValue(AdsRulesControllerUtils.BUILD_TIME);
            // BUILD_TIME is stored in seconds and is multiplied by 1000, as in isNoBanner, so both
            // methods read it in the same units. A missing value parses as 0.
            long buildTimstamp = PriceFormatUtil.toLong(buildTime, 0) * 1000;
            long day = (currTimesTamp - buildTimstamp) / (24 * 60 * 60 * 1000);
            long firstAdDay = (firstTimesTamp - buildTimstamp) / (24 * 60 * 60 * 1000);
            // Example: build 1.5 days ago, first init 1.2 days after build gives day 1 and
            // firstAdDay 1, so ads are suppressed; on day 0 after build they are not.
            if (day < FIRST_AD_DAY_DEF && day > 0
                    && firstAdDay < FIRST_AD_DAY_DEF && firstAdDay > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * True means suppress the splash ad, using the same layering as isNoInterstitial plus a final
     * GDPR check.
     */
    public static boolean isNoSplash() {
        /**
         * 是否无开屏广告(( 优先级:
         1. 去广告：控制显示窗口
         2. 在线参数：控制显示窗口
         3. 版本类型: 控制显示窗口
         )
         */
        if (isOpenRemoveAds()) {
            return true;
        }

        if (AppConfigStore.getBooleanValue("ShowSplashAd", false) == false) {
            return true;
        }

        String verType = UserApp.getAppVerType();

        if (verType.indexOf(NO_SPLASH_AD) > -1) {
            final long currTimesTamp = new Date().getTime();
            long firstTimesTamp = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
            int day = PriceFormatUtil.toInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_SPLASH_AD_PARAM), NO_SPLASH_AD_DAY_DEF);
            long lag = currTimesTamp - firstTimesTamp;
            long dayMillionSeconds = 24 * 60 * 60 * 1000;
            long inter = lag / dayMillionSeconds;
            if (inter < day) {
                return true;
            }
        }
        //如果已经显示了GDPR
        if (UserApp.curApp().getShowGDPRSuccess()) {
            return true;
        }
        return false;
    }

    /**
     * Consults only the remove-ads flag and the channel list; neither ShowInterstitialAd nor the
     * version type is read here.
     */
    public static boolean isNoPlayInterstitial() {
        /**
         * 是否无进入游戏插屏广告(优先级:
         1. 去广告：控制显示窗口
         2. 在线参数：控制显示窗口
         3. 版本类型: 控制显示窗口
         )
         */
        if (isOpenRemoveAds()) {
            return true;
        }


        //无进入游戏插屏的通道id，每一位数字表示一个通道，-1表示不限制
        int noHomeInterstitialChannelID = AppConfigStore.getIntValue("noHomeInterstitialChannelID", -1);
        // -1, the default, means no channel is restricted.
        if (-1 == noHomeInterstitialChannelID) {
            return false;
        }

        //进行拆分
        String str = String.valueOf(noHomeInterstitialChannelID);
        int[] remoteChannelIds = new int[str.length()];

        for (int i = 0; i < str.length(); i++) {
            remoteChannelIds[i] = PriceFormatUtil.charToInt(str.charAt(i));
        }

        int currChennelId = UserApp.getAppChannelIdStatic();
        int len = remoteChannelIds.length;
        for (int i = 0; i < len; i++) {
            if (remoteChannelIds[i] == currChennelId) {
                return true;
            }
        }

        return false;

    }


    /**
     * True means suppress banners, using the same layering as isNoInterstitial.
     */
    public static boolean isNoBanner() {
        /**
         * 是否无Banner广告(优先级:
         1. 去广告：控制显示窗口
         2. 在线参数：控制显示窗口
         3. 版本类型: 控制显示窗口
         )
         */
        if (isOpenRemoveAds()) {
            return true;
        }


        // A missing ShowBannerAd entry defaults to false and suppresses banners.
        if (AppConfigStore.getBooleanValue("ShowBannerAd", false) == false) {
            return true;
        }

        String verType = UserApp.getAppVerType();
        if (verType.indexOf(NO_BANNER_AD) > -1) {
            final long currTimesTamp = new Date().getTime();
            long firstTimesTamp = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
            //在线参数:不显示的天数
            int day = PriceFormatUtil.toInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_BANNER_AD_PARAM), NO_BANNER_AD_DAY_DEF);
            long lag = currTimesTamp - firstTimesTamp;
            long dayMillionSeconds = 24 * 60 * 60 * 1000;
            long inter = lag / dayMillionSeconds;
            if (inter < day) {
                return true;
            }
        }


        // Unlike FIRST_INTERAD, day 0 counts here: build 10 hours ago and first init 2 hours ago
        // give day 0 and firstAdDay 0, so banners are suppressed.
        if (verType.indexOf(FIRST_BANNER) > -1) {
            final long currTimesTamp = new Date().getTime();
            long firstTimesTamp = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
            String buildTime = UserApp.curApp().getAndroidValue(AdsRulesControllerUtils.BUILD_TIME);
            long buildTimstamp = PriceFormatUtil.toLong(buildTime, 0) * 1000;
            //构建后前N天不展示
            long day = (currTimesTamp - buildTimstamp) / (24 * 60 * 60 * 1000);
            long firstAdDay = (firstTimesTamp - buildTimstamp) / (24 * 60 * 60 * 1000);
            // Division truncates toward zero, so a first init up to a day before the build would
            // still give firstAdDay 0; the explicit timestamp comparison excludes that case.
            if (day < FIRST_AD_DAY_DEF && day >= 0
                    && firstTimesTamp >= buildTimstamp
                    && firstAdDay < FIRST_AD_DAY_DEF && firstAdDay >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opposite sense to the isNo... methods: true means videos may play. ShowVideoAd defaults to
     * false, so a missing entry disables video.
     */
    public static boolean isAllowShowVideo() {
        if (isOpenRemoveVideoAds()) {
            return false;
        }
        boolean showVideoAdValue = AppConfigStore.getBooleanValue("ShowVideoAd", false);
        if (showVideoAdValue) {
            int notShowVideoDay = AppConfigStore.getIntValue("NotShowVideoDay", -1);
            String onlineValue = OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_VIDEO_PARAM);
            // Day-count priority: a parsable online NO_VIDEO_DAY, else config NotShowVideoDay,
            // else -1.
            int day = PriceFormatUtil.toInt(onlineValue, notShowVideoDay);
            // A negative count becomes 1 only when the NO_VIDEO marker is present; otherwise a
            // negative or zero count skips the window and video is allowed.
            if (day < 0) {
                String appType = UserApp.getAppVerType();
                if (appType.indexOf(NO_VIDEO) > -1) {
                    day = 1;
                }
            }
            if (day > 0) {
                //首次时间
                final long currTimesTamp = new Date().getTime();
                long firstTimesTamp = PriceFormatUtil.toLong(UserApp.curApp().getSharePrefParamValue(AdsRulesControllerUtils.FIRST_INI_AD_TIME, ""), currTimesTamp);
                //不显示天数
                long lag = currTimesTamp - firstTimesTamp;
                long dayMillionSeconds = 24 * 60 * 60 * 1000;
                long inter = lag / dayMillionSeconds;
                if (inter < day) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Writes only while the stored value is empty, so the first call fixes the timestamp and later
     * calls change nothing.
     */
    public static void saveInitTime(Context appContext) {
        String value = UserApp.getSharePrefParamValue(appContext, AdsRulesControllerUtils.FIRST_INI_AD_TIME, "");
        if ("".equals(value)) {
            final long currTimesTamp = new Date().getTime();
            UserApp.setSharePrefParamValue(appContext, AdsRulesControllerUtils.FIRST_INI_AD_TIME, PriceFormatUtil.objectToString(currTimesTamp));
        }
    }
}
