/*
 * Wraps the AppsFlyer SDK. init2 first passes startup through a persisted IMEI check and a
 * persisted tablet sampling, then startPerformanceTracking configures the SDK, registers this
 * object as the conversion listener and starts it. When install conversion data arrives, the
 * attribution fields are copied into instance fields, overridden or normalised, URL-decoded, saved
 * to shared preferences and reported as user properties. The level, launch-day and revenue
 * reporters return early until startAppsFlyer has set started, and they send through logEvent2. In
 * delayed mode the SDK holds reporting until a customer user ID is set, either by reportDelayEnd
 * or once onPlayTime finds the configured play time reached.
 */
package app.tracking;

import app.debug.LaunchFeatureInitializer;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.common.common.AppConfigStore;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the SDK conversion listener so that startPerformanceTracking can pass this same
 * object to AppsFlyerLib.init and receive attribution callbacks into its fields.
 */
public class AppsFlyerTracker implements AppsFlyerConversionListener {
    private static AppsFlyerTracker instance;
    /**
     * Lazily loaded by isEventReportEnabled: null means the online config has not been read yet,
     * and after the first read the cached value is reused for the life of the instance.
     */
    Boolean reportEventEnabled;
    /**
     * The attribution fields below are filled only by onConversionDataSuccess and stay null until
     * that callback runs.
     */
    protected String status;
    protected String firstLaunch;
    protected String adset;
    protected String adsetId;
    private Application application;
    protected boolean initialized = false;
    /**
     * Set only by startAppsFlyer, right after the SDK start call is issued. Event reporters check
     * it so that nothing is logged before the SDK is started.
     */
    private boolean started = false;
    /**
     * In delayed mode this turns true once the customer ID has been set and the session logged, so
     * that step runs at most once per instance.
     */
    private boolean delayDone = false;
    /**
     * Copied from init2's isDelay argument. startPerformanceTracking uses it to choose between
     * waiting for a customer ID and setting one at once.
     */
    private boolean delayReport = false;
    private boolean performanceReported = false;  // 标记AF性能优化耗时统计是否已上报，单次启动只上报一次
    /**
     * Encrypted seed that decrypt turns into the working key on first use.
     */
    private final String cacheKeySeed = "shLdjN147FFduI2nKW9lgegovZ7sr2C2pqLqTdtw34Y=";  // Keys
    private final String cacheIv = "0000000000000000";      // IV
    /**
     * Decrypted key cached by decrypt, so the seed is decrypted only while this is still empty.
     */
    private String decryptKey = null;

    private static final Object lock = new Object();

    private SharedPreferencesUtil getPrefs() {
        return SharedPreferencesUtil.getInstance();
    }
    protected String afId;
    protected String siteId;
    protected String adId;

    protected String campaign;
    protected String channel;
    protected String mediaSource;
    protected String ad;

    /**
     * Leaves every flag false, so a fresh instance has not initialised, started or finished a
     * delay.
     */
    public AppsFlyerTracker() {
        initialized = false;
        delayDone = false;
        started = false;
        delayReport = false;
    }

    // 进行url解码
    private void decodeAttributionParams() {
        // Each of the six fields is decoded only when non-empty. If decoding fails, the exception
        // is printed and the raw value is kept. The adset and ad fields are never decoded here.
        if (!TextUtils.isEmpty(mediaSource)) {
            try {
                mediaSource = URLDecoder.decode(mediaSource, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(campaign)) {
            try {
                campaign = URLDecoder.decode(campaign, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(siteId)) {
            try {
                siteId = URLDecoder.decode(siteId, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(firstLaunch)) {
            try {
                firstLaunch = URLDecoder.decode(firstLaunch, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(status)) {
            try {
                status = URLDecoder.decode(status, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(channel)) {
            try {
                channel = URLDecoder.decode(channel, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Is the device a pad. 是否是平板
     */
    private boolean isPad(Context context) {
        // Masks screenLayout down to its size class and treats large or extra-large as a tablet. A
        // physical tablet reporting a normal size class counts as a phone.
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    private void startAppsFlyer() {
        // The start result is reported asynchronously as a "track_init" callback event. The error
        // code is turned into a string so that reportCallbackEvent can parse it back into an int.
        AppsFlyerLib.getInstance().start(application, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                reportCallbackEvent("track_init", "success", null, null, null);
            }
            @Override
            public void onError(int iError, @NonNull String errorDesc) {
                reportCallbackEvent("track_init", "fail", null, iError + "", errorDesc);
            }
        });
        // Set straight after the start call is issued, not in onSuccess, so event reporting opens
        // even if the SDK start later fails.
        started = true;
    }

    /**
     * Takes the attribution values as parameters rather than reading the fields.
     * onConversionDataSuccess passes them in after override and decoding.
     */
    private void reportInitInfo(String status, String mediaSource, String campaign, String siteID) {
        logDebug("开始上报AF初始化信息到新事件统计");
        String idPrefix = ChannelInfoUtils.getIdPrefix(application);
        String idSuffix = ChannelInfoUtils.getIdSuffix(application);
        String countryCode2 = ChannelInfoUtils.getCountryCode(application);
        if (!TextUtils.isEmpty(idPrefix)) {
            // The composed ID is sent only when a prefix exists. The country code and suffix are
            // simply concatenated, so either may add nothing if empty.
            NDStatisticHelper.reportEvent("af_ids_compose", idPrefix + countryCode2 + idSuffix, 3);
        }

        logDebug("开始上报AF初始化信息到Firebase");
        if (!TextUtils.isEmpty(status)) {
            // Any status containing "Organic" counts as organic; any other non-empty status counts
            // as a purchaser, and an empty status is labelled "Unknow".
            if (status.contains("Organic")) {
                StatisticInitializer.setUserProperty("user", "Originals");
            } else {
                StatisticInitializer.setUserProperty("user", "Purchasers");
            }
        } else {
            StatisticInitializer.setUserProperty("user", "Unknow");
        }

        // Joins the non-empty parts with underscores and no leading separator. For example,
        // mediaSource "a", an empty campaign and siteID "s" give "a_s". If all three are empty,
        // the property is set to an empty string.
        StringBuilder source = new StringBuilder();
        if (!TextUtils.isEmpty(mediaSource)) {
            source.append(mediaSource);
        }
        if (!TextUtils.isEmpty(campaign)) {
            if (!TextUtils.isEmpty(source.toString())) {
                source.append("_");
            }
            source.append(campaign);
        }
        if (!TextUtils.isEmpty(siteID)) {
            if (!TextUtils.isEmpty(source.toString())) {
                source.append("_");
            }
            source.append(siteID);
        }
        StatisticInitializer.setUserProperty("tuiguang", source.toString());
    }

    private boolean isEventReportEnabled() {
        if (reportEventEnabled == null) {
            // A missing or non-numeric config value falls back to 0, which disables callback
            // reporting. Any non-zero number enables it.
            reportEventEnabled = PriceFormatUtil.toInt(BaseActivityHelper.getOnlineConfigParams("report_af_event_state"), 0) != 0;
        }
        return reportEventEnabled;
    }

    protected static void logDebug(String logData) {
        log(logData);
    }

    public static AppsFlyerTracker getInstance() {
        // Lazy singleton using a check, a lock, and a second check, so that only one instance is
        // created when callers race on first use.
        if (instance == null) {
            // 双重校验 double check
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerTracker();
                }
            }
        }
        return instance;
    }

    // 打开app时，统计adwords类型
    private void reportGoogleAdwords(Context context, String mediaSource, String afChannel) {
        // A null source or channel stops here. Only Google Ads installs with a non-empty channel
        // are reported.
        if (mediaSource == null || afChannel == null) {
            return;
        }
        if (mediaSource.contains("googleadwords_int")) {
            if (!TextUtils.isEmpty(afChannel)) {
                String googleName = "Appsflyer_Google_" + afChannel;
                // The preference key includes the channel, so each channel value is reported at
                // most once per install. The flag is written only after the event has been sent.
                if (!getPrefs().getBoolean(application, googleName, false)) {
                    // 上报对应的adwords类型 afChannel
                    reportUpEvent(context, afChannel);
                    // 更新到sp中，避免上报重复
                    getPrefs().setBoolean(application, googleName, true);
                }
            }
        }
    }

    private void reportCallbackEvent(String type, String status, String name, String code, String reason) {
        Map<String, Object> values = new HashMap<>();
        values.put("type", type);
        // Empty optional arguments are left out of the map, so a success callback carries only
        // type, status and, for events, name.
        if (!TextUtils.isEmpty(status)) {
            values.put("status", status);
        }
        if (!TextUtils.isEmpty(name)) {
            values.put("name", name);
        }
        if (!TextUtils.isEmpty(code)) {
            try {
                // The numeric error code is stored as an int. A code that will not parse is
                // dropped, and the event is still sent.
                values.put("errotype", Integer.parseInt(code));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(reason)) {
            // Messages longer than 200 characters are cut to their first 198 characters.
            values.put("error_msg", reason.length() > 200 ? reason.substring(0, 198) : reason);
        }
        StatisticUtils.onNewEvent("af_callback", values, new int[]{1});
    }

    protected static void log(String content) {
        LogUtils.log("COM-AppsFlyerProvider", content);
    }

    private String getAppsFlyerId() {
        // The ID is fetched from the SDK only while the cached value is empty. A non-empty result
        // is reused on later calls.
        if (TextUtils.isEmpty(afId)) {
            afId = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            logDebug("af_id:" + afId);
        }
        return afId;
    }

    /**
     * 对平板用户进行过滤操作，平板用户只有60%的上报几率进行计算
     * @return true-不被过滤，false-被过滤，不初始化AF
     */
    protected boolean filterPadUser() {
        // 并非所有平板都是大屏，部分平板屏幕尺寸也是普通尺寸
        if (isPad(UserApp.curApp())) {
            // Stored outcome: 0 means not decided yet, 1 means keep and 2 means filtered. Once
            // decided, the same outcome applies on every later launch.
            int random = getPrefs().getInt(application, "dbt_appsflyer_pad_filtered", 0);
            if (random == 0) {
                random = CommonUtil.getRandom(1, 100);
                log("平板用户-随机过滤用户随机数:" + random);
                // A roll of 1 to 60 keeps the device. For example, a roll of 73 stores 2, and from
                // then on this tablet never initialises AppsFlyer.
                random = (random <= 60 ? 1 : 2);
                getPrefs().setInt(application, "dbt_appsflyer_pad_filtered", random);
            }
            if (random == 2) {
                log("平板用户-被过滤了");
                return false;
            }
            log("平板用户-不被过滤");
        }
        return true;
    }

    protected void init2(Application application, boolean isDelay) {
        // Only a completed startPerformanceTracking sets initialized. A call that was filtered out
        // can therefore run the filters again on a later call.
        if (initialized) {
            logDebug("已经初始化AF直接返回");
            return;
        }

        // The delay flag and application must be stored before the filters run, because both
        // filters read preferences through the application field.
        delayReport = isDelay;
        this.application = application;

        log("AppsFlyer初始化,是否延时:" + isDelay);
        // 对于平板用户需要进行用户过滤操作
        if (this.checkImeiFilter() && this.filterPadUser()) {
            this.startPerformanceTracking(application);
        }
    }

    /**
     * Sends the event with the single parameter up=1. This is the common form used for Google Ads
     * channels, time levels and launch days.
     */
    public void reportUpEvent(Context context, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("up", 1);
        logEvent2(context, event, params);
    }

    /**
     * Does nothing until the SDK has been started. Otherwise it sends af_level_achieved with the
     * level and a matching "time_level_N" event to both AppsFlyer and the statistics logger.
     */
    protected void reportTimeLevel(int level) {
        if (!started) {
            logDebug("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        Context ctx = UserApp.curApp();
        Map<String, Object> maps = new HashMap<>();
        maps.put("af_level", level);
        logEvent2(ctx, "af_level_achieved", maps);

        String timeEvent = "time_level_" + level;
        reportUpEvent(ctx, timeEvent);
        StatisticInitializer.logEvent(timeEvent, new Bundle());
        logDebug("上报给AF服务器时长事件级：" + level);
    }

    /**
     * 触发延时结束
     */
    public void reportDelayEnd() {
        // Only meaningful in delayed mode. It sets the customer ID that waitForCustomerUserId is
        // holding for, and marks the delay done so that onPlayTime will not repeat the step.
        if (delayReport && !delayDone) {
            // The customer ID is the device ID and the channel tag joined by "|".
            // startPerformanceTracking builds the same shape for non-delayed mode, but from
            // getDeviceId2.
            String uId = DeviceUtils.getOrCreateDeviceId(false) + "|" + ChannelInfoUtils.getInstance().getChannelTag();
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(uId, application);
            delayDone = true;
            logDebug("主动触发延时结束....");
        } else {
            logDebug("主动触发延时结束失败...delayReport.>" + delayReport + "<....isDelayDone>" + delayDone);
        }
    }

    /**
     * Must run after AppsFlyerLib.init and before start, which is the order used by
     * startPerformanceTracking.
     */
    protected void configIdentifiers() {
        String channelCode = ChannelConfig.getInstance().getChannel();
        // 非google渠道时，自行设置识别号
        if (channelCode != null && !channelCode.contains("google")) {
            // 不使用自动获取识别号，使用我们获取的DeviceIdImei
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            // For channels that are not Google, the SDK's own IMEI and Android ID collection is
            // turned off and the device utility's values are supplied instead. A null channel
            // leaves the SDK defaults unchanged.
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            // 设置imei&AndroidId
            AppsFlyerLib.getInstance().setImeiData(DeviceUtils.getDeviceIdImei());
            AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidId());

            // Android 10 及以上开启Oaid采集
            if (Build.VERSION.SDK_INT > 28) {
                // The check SDK_INT > 28 means API 29 and above.
                AppsFlyerLib.getInstance().setCollectOaid(true);
            }
        }
    }

    // 上报第1-7天启动，第2、3天另做留存回调
    protected void reportNextDayStart(Context context) {
        if (!started) {
            logDebug("AF延迟没有结束onEventNextDayStart直接return");
            return;
        }
        // Each launch day from 1 to 7 is reported at most once, tracked by a per-day preference
        // flag stored as the string "true".
        int maxDays = 7;
        int nextDay = ConfigPrefs.getInstance().getLaunchDay(context);
        Locale en = Locale.ENGLISH;
        String daytag = String.format(en, "appsflyer_%d_day_start_key", nextDay);
        // A missing flag defaults to "false", so a day not yet reported passes this check.
        boolean isLiuLiu = PriceFormatUtil.toBoolean(getPrefs().getString(application, daytag, String.valueOf(false)));
        if (!isLiuLiu) {
            // Days outside 1 to 7 are only logged and never flagged, so they are checked again on
            // each call.
            if (nextDay >= 1 && nextDay <= maxDays) {
                String newAfKey = String.format(en, "day_%d_start", nextDay);
                reportUpEvent(context, newAfKey);
                StatisticInitializer.logEvent(newAfKey, new Bundle());
                // --- 在第2天、第3天打开app进行CallbackBase的2,3天的留存率回调上报 ---
                if (nextDay == 2) {
                    // Only days 2 and 3 send the extra retention callbacks, once each together
                    // with their day event.
                    TtRegisterReporter.reportRetentionDay2(UserApp.curApp());
                } else if (nextDay == 3) {
                    TtRegisterReporter.reportRetentionDay3(UserApp.curApp());
                }
                getPrefs().setString(application, daytag, String.valueOf(true));
            } else {
                log(String.format(en, "第%d天打开，不用上报", nextDay));
            }
        } else {
            log(String.format(en, "%d日留存已经上报", nextDay));
        }
    }

    protected boolean isDelayOver() {
        int userPlayingTime;
        // Delay is configured in minutes: 4 by default, or the online value when it parses. For
        // example, "2" becomes 120 seconds, and a stored liveTime of "150" makes the delay over.
        double delayTime = 4;

        String sDelayTime = BaseActivityHelper.getOnlineConfigParams("g_startAFDelayTime");
        if (!TextUtils.isEmpty(sDelayTime)) {
            try {
                delayTime = Double.valueOf(sDelayTime);
                log("获取到在线参数配置的延时时长delayTime：" + delayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 默认4分钟延迟，换算为秒
        delayTime = delayTime * 60;
        // The play time is read as a string preference holding whole seconds, with "0" when it is
        // missing.
        userPlayingTime = Integer.valueOf(getPrefs().getString(application, "liveTime", "0"));
        boolean out = userPlayingTime >= delayTime;
        logDebug("延时时长（秒）：" + delayTime + ",用户游戏时长（秒）：" + userPlayingTime + "是否延时结束:" + out);
        return out;
    }

    protected void reportRevenue(Context ctx, Float amount, String contentType, String contentId, String currency) {
        if (!started) {
            logDebug("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        float proportion;
        String config = BaseActivityHelper.getOnlineConfigParams("revenue_proportion");
        // -1 is the value passed to toFloat for a missing or unusable online value. It triggers
        // the fallback to the local config value, and then to 0.7.
        proportion = PriceFormatUtil.toFloat(config, -1.0F);
        if (proportion == -1) {
            proportion = 0.7f;
            String value = AppConfigStore.getString("revenue_proportion", null);
            if (value != null) {
                try {
                    proportion = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    proportion = 0.7f;
                }
            }
        }
        Map<String, Object> maps = new HashMap<>();
        // Reports only the scaled share of the amount. For example, 4.99 with the default 0.7
        // sends about 3.49 as af_revenue.
        maps.put("af_revenue", amount * proportion);
        maps.put("af_content_type", contentType);
        maps.put("af_content_id", contentId);
        maps.put("af_currency", currency);
        logEvent2(ctx, "in_app_purchase", maps);
        log("Appsflyer触发了收入统计contentId/amount/proportion/currency/：" + contentId + "," + amount + "," + proportion + "," + currency + ";");
    }

    public String decrypt(String ciphertextBase64) {
        try {
            // The key is derived only once, by decrypting the seed, and then reused.
            if (TextUtils.isEmpty(decryptKey)) {
                decryptKey = AesDecryptUtil.decrypt(cacheKeySeed, cacheIv, null);
            }
            // The input is reversed before decryption. Any failure prints the exception and
            // returns an empty string instead of throwing.
            return new String(AesDecryptUtil.decrypt(CommonUtil.getReverseString(ciphertextBase64), decryptKey, cacheIv));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 用户退出的时候，如果设定了时间，则统计相关的数据 10min ; 40min
    protected void onPlayTime(Long times, int lastMinutesTime) {
        log("AF获取用户时长：" + times);
        // Fires when the 600-second mark falls within the latest interval. For example, times=620
        // with lastMinutesTime=60 gives 560 < 600 and 620 >= 600, so the check fires. The
        // 2400-second check below uses the same window for 40 minutes.
        if (2 * 5 * 60L > (times - lastMinutesTime) && 2 * 5 * 60L <= times) {
            // The play-time callbacks need the SDK to have been started. A threshold crossed
            // before that is missed and is not retried.
            if (started) {
                log("游戏时长到10分钟尝试上报tt_register事件");
                TtRegisterReporter.reportPlayTime10Min(UserApp.curApp());
            }
        }

        if (8 * 5 * 60L > (times - lastMinutesTime) && 8 * 5 * 60L <= times) {
            if (started) {
                log("游戏时长到40分钟尝试上报tt_register事件");
                TtRegisterReporter.reportPlayTime40Min(UserApp.curApp());
            }
        }
        // --- 如果开启了延迟上报功能，需要在此做相关的处理 ---
        if (delayReport && !delayDone) {
            delayDone = isDelayOver();
            // 延迟结束后需要上报激活事件
            if (delayDone) {// 延迟已经推迟。需要手动触发上报
                log("延时上报结束");
                String uId = DeviceUtils.getOrCreateDeviceId(false) + "|" + ChannelInfoUtils.getInstance().getChannelTag();
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(uId, application);
            }
        }
    }

    public void logEvent2(Context ctx, String eventName, Map<String, Object> producParams) {
        // A null context drops the event with only a debug log. No callback statistic is produced.
        if (ctx == null) {
            logDebug("AF事件上报,ctx为空");
            return;
        }
        AppsFlyerLib.getInstance().logEvent(ctx, eventName, producParams, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // Per-event success and failure are reported as "send_event" callbacks only when
                // the online switch is on. The switch is read on the first callback.
                if (isEventReportEnabled()) {
                    reportCallbackEvent("send_event", "success", eventName, null, null);
                }
            }
            @Override
            public void onError(int iError, @NonNull String errorDesc) {
                if (isEventReportEnabled()) {
                    reportCallbackEvent("send_event", "fail", eventName, iError + "", errorDesc);
                }
            }
        });
        logDebug("AF事件上报：" + eventName + ((producParams != null) ? ",param" + producParams.toString() : ""));
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> error) {
        log("onAppOpenAttribution: " + " " + error);
    }

    @Override
    public void onAttributionFailure(String s) {
        log("onAttributionFailure: " + " " + s);
    }

    @Override
    public void onConversionDataFail(String error) {
        log("onInstallConversionFailure: " + " " + error);
    }

    // 收到安装数据
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        log("onInstallConversionDataLoaded: " + " " + conversionData);
        // Copies only the listed attribution keys, skipping null values. Keys not listed are
        // ignored, and fields whose keys are absent keep their earlier values.
        for (String attrName : conversionData.keySet()) {
            if (conversionData.get(attrName) == null) {
                continue;
            }
            if ("media_source".equals(attrName)) {
                mediaSource = conversionData.get(attrName).toString();
            } else if ("campaign".equals(attrName)) {
                campaign = conversionData.get(attrName).toString();
            } else if ("af_siteid".equals(attrName)){
                siteId = conversionData.get(attrName).toString();
            } else if ("is_first_launch".equals(attrName)) {
                firstLaunch = conversionData.get(attrName).toString();
            } else if ("af_status".equals(attrName)) {
                status = conversionData.get(attrName).toString();
            } else if ("af_channel".equals(attrName)) {
                channel = conversionData.get(attrName).toString();
            } else if ("adset".equals(attrName)) {
                adset = conversionData.get(attrName).toString();
            } else if ("adset_id".equals(attrName)) {
                adsetId = conversionData.get(attrName).toString();
            } else if ("af_ad".equals(attrName)) {
                ad = conversionData.get(attrName).toString();
            } else if ("af_ad_id".equals(attrName)) {
                adId = conversionData.get(attrName).toString();
            }
        }
        // 从服务器获取的归因数据（带度量信息）
        String data = getPrefs().getString("service_appsflyer_data", "");
        // 服务器返回的数据不为空时，采用服务器数据
        if (!TextUtils.isEmpty(data)) {
            // A non-empty server-provided value always replaces the SDK media source.
            mediaSource = data;
        }
        // 本地MEDIA_SOURCE为空，且AF归因为自然量Organic，统一定义为organic
        if (TextUtils.isEmpty(mediaSource) && "Organic".equalsIgnoreCase(status)) {
            mediaSource = "organic";
        }
        // 进行url解码
        decodeAttributionParams();
        // 统计adwords类型
        reportGoogleAdwords(application, mediaSource, channel);
        // ------ 归因数据保存到本地 ------
        getPrefs().setString(application, "AF_MEDIA_SOURCE", mediaSource);
        getPrefs().setString(application, "AF_CAMPAIGN", campaign);
        getPrefs().setString(application, "APPSFLY_ID", getAppsFlyerId());
        getPrefs().setString(application, "AF_SITE_ID", siteId);
        getPrefs().setString(application, "AF_STATUS", status);
        getPrefs().setString(application, "AF_ADSET", adset);
        getPrefs().setString(application, "AF_AD", ad);
        getPrefs().setString(application, "AF_ADSET_ID", adsetId);
        getPrefs().setString(application, "AF_AD_ID", adId);

        reportInitInfo(status, mediaSource, campaign, siteId);

        // --- 运营性能优化，上报InstallConverSion的处理 ---
        if (!performanceReported) {
            log("结束AF性能事件【performance_AF_INIT_TIME】时间统计");
            LaunchFeatureInitializer.INSTANCE.endTiming("af_callback");
            performanceReported = true;
        } else {
            log("已经上报AF性能事件，单次启动只上报一次");
        }
    }

    protected void startPerformanceTracking(Application application) {
        log("开始AF性能事件【performance_AF_INIT_TIME】时间统计");
        // Starts the timer that the first onConversionDataSuccess ends. Timing therefore covers
        // the span from SDK setup to the first conversion data.
        LaunchFeatureInitializer.INSTANCE.startTiming("af_callback");

        // The dev key comes from the app config, with the decrypted built-in value as the default.
        // It is decrypted again if the stored value is empty.
        String afId = AppConfigStore.getString("APPSFLYER_ID", decrypt("=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5"));
        if (TextUtils.isEmpty(afId)) {
            afId = decrypt("=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5");
        }
        // 增加自定义AF路由
        String customAfRouteHost = PriceFormatUtil.toStringValue(BaseActivityHelper.getOnlineConfigParams("af_route_host"), "");
        // A non-empty online "af_route_host" redirects SDK traffic through setHost before init.
        // Otherwise the SDK's default host is used.
        if (!TextUtils.isEmpty(customAfRouteHost)) {
            LogUtils.log("COM-AppsFlyerProvider", "New af route host make effects!");
            AppsFlyerLib.getInstance().setHost("", customAfRouteHost);
        } else {
            LogUtils.log("COM-AppsFlyerProvider", "Default af route host make effects!");
        }

        // Registers this object as the conversion listener, so attribution data arrives in
        // onConversionDataSuccess.
        AppsFlyerLib.getInstance().init(afId, this, application);
        // --- 在SDK启动前配置好参数 ---
        configIdentifiers();
        // 是否设置AF调试模式
        boolean isDebug = (UserApp.isDebugVersion() || LogUtils.isDebugEnabled());
        if (isDebug) {
            log("AppsFlyer设置debug模式");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            // 已经废弃
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // In delayed mode the SDK holds reporting until a customer ID is set, later by
        // reportDelayEnd or onPlayTime. Otherwise the ID is set now.
        if (delayReport) {
            // 等待设置customUid后再上报
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        } else {
            // 不延迟上报时直接设置customUid
            AppsFlyerLib.getInstance().setCustomerUserId(DeviceUtils.getDeviceId2() + "|" + ChannelInfoUtils.getInstance().getChannelTag());
        }
        // --- 初始化AF额外回调上报接口CallbackBase中参数 ---
        TtRegisterReporter.reportInitComplete(UserApp.curApp());
        // Marked initialized before start, so a repeat init2 returns early from this point on,
        // whatever the start result.
        initialized = true;
        startAppsFlyer();
    }

    protected boolean checkImeiFilter() {
        // Overseas apps (AppLocation 1), devices on Android 10 or later, and apps targeting SDK 23
        // or later all skip the IMEI check and always pass.
        if (AppConfigStore.getInt("AppLocation", 0) == 1) {
            log("国外App不检查imei");
            return true;
        }
        // android 10 及以上不做判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            log("Andriod高于10系统，不需要过滤IMEI");
            return true;
        }
        try {
            // If the target SDK cannot be read, the exception is printed and the stored IMEI
            // outcome below decides.
            int sdkVersion = UserApp.curApp().getApplicationInfo().targetSdkVersion;
            if (sdkVersion >= 23) {
                log("TargetSDK 大于23 不需要过滤IMEI");
                return true;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        int code;
        // Stored outcome: 0 means undecided, 1 means keep and 2 means filtered. It is computed
        // once and reused on every later launch.
        code = getPrefs().getInt(application, "dbt_appsflyer_error_imei_user", 0);
        if (code == 0) {
            String imei = DeviceUtils.getDeviceIdImei();
            if (CommonUtil.checkIMEI(imei)) {
                code = 1;
                getPrefs().setInt(application, "dbt_appsflyer_error_imei_user", code);
            } else {
                // 是错误数据，随机决定是否过滤（40%保留/60%过滤）
                int i = CommonUtil.getRandom(1, 100);
                // A device with an invalid IMEI is kept on a roll of 1 to 40. For example, a roll
                // of 55 stores 2, and AppsFlyer is then never initialised on that device.
                code = i <= 40 ? 1 : 2;
                getPrefs().setInt(application, "dbt_appsflyer_error_imei_user", code);
                log("imei is error:" + imei + ", random = " + i);
            }
        }
        if (code == 2) {
            log("IMEI号校验失败,不初始化AF");
            return false;
        }
        return true;
    }
}
