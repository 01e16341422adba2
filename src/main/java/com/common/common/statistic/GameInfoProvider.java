/*
 * Keeps the player's current game, mode and level, the latest recordable analytics event, and
 * per-user sampling decisions in one lazily created singleton. handleEvent is the entry point. It
 * updates play counters in the GAME_PARAM preferences, writes them into the event's parameter map,
 * and updates the current game, mode and level on start-type events. It may then record the event
 * as the latest one. Sampling checks compare a per-user number, saved once under app_user_ratio,
 * with percentages read from online config. The last-event filter comes from remote config and is
 * reloaded at construction and on app_home or app_run events.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 记录游戏信息与最近事件，并提供采样判断
 */
public class GameInfoProvider {
    /**
     * Events in this list or the three below never become the recorded current event; recordEvent
     * returns before the online filter is checked.
     */
    private final List<String> gamingEvents = Arrays.asList(
            "gaming",
            "mode_gaming",
            "level_gaming",
            "app_run",
            "ui_open",
            "ui_close",
            "element_use",
            "game_background");

    private final List<String> payEvents = Arrays.asList(
            "pay_show",
            "pay_click",
            "pay_success",
            "pay_fail",
            "resume_request",
            "resume_success",
            "subscriptions_cancel",
            "subscriptions_over",
            "subscriptions_renew");

    private final List<String> valvaBex = Arrays.asList(
            "dbt_ad_request",
            "ads_revenue",
            "dbt_ad_success",
            "dbt_ad_showTimeOut",
            "ad_success_duration",
            "dbt_ad_ApiAutoJumpTrack",
            "inters_show_level",
            "inters_click_level",
            "video_click_level",
            "Insertads_all",
            "Insertads_select",
            "Insertads_show",
            "Insertads_nonet",
            "Insertads_nonet_permission",
            "stay_ad",
            "stay_ads_show",
            "stay_ads_click",
            "stay_ads_destory",
            "stay_receiver",
            "stay_service",
            "staty_activity",
            "stay_permission");

    private final List<String> appEvents = Arrays.asList(
            "app_open",
            "start_act",
            "game_act",
            "app_home",
            "app_run_level",
            "app_close",
            "app_foreground",
            "app_background",
            "start_act_exception",
            "dbt_performance",
            "app_permisssion_agree",
            "get_config",
            "ads_revenue",
            "ads_user_value");

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GameInfoProvider sInstance;

    private String gameName;
    private String modeName;
    private String currentEvent;
    private int modeLevel;
    /**
     * Zero means not loaded yet; getUserRatio fills it from preferences or from a new random draw.
     */
    private int userRatio = 0;
    /**
     * The map passed with the last recorded event, held by reference, so later changes by the
     * caller show here.
     */
    private HashMap<String, Object> eventParams;

    /**
     * The raw config text that produced filterEvents, compared so that an unchanged value is not
     * parsed again.
     */
    private String lastFilterConfig = "";
    // 在线参数下发的事件过滤列表
    private List<String> filterEvents;

    private GameInfoProvider() {
        loadLastEventFilter();
    }

    private void logFilter(String msg) {
        LogUtils.logDebugIfEnabled("COM-StatisticFilter", msg);
    }

    public static GameInfoProvider getInstance() {
        if (sInstance == null) {
            synchronized (GameInfoProvider.class) {
                if (sInstance == null)
                    sInstance = new GameInfoProvider();
            }
        }
        return sInstance;
    }

    private void recordEvent(String event, HashMap<String, Object> param) {
        // The reload runs before the exclusion checks, so app_run refreshes the filter even though
        // it is never recorded itself.
        if ("app_home".equals(event) || "app_run".equals(event)) {
            loadLastEventFilter();
        }
        // 这些事件不记录
        if (gamingEvents.contains(event) || payEvents.contains(event)
                || valvaBex.contains(event) || appEvents.contains(event)) {
            return;
        }
        if (filterEvents != null && filterEvents.contains(event)) {
            LogUtils.logDebugIfEnabled("COM-StatisticFilter", "current event is filter by online filter, event = " + event);
            return;
        }
        // Only events that pass both checks replace the previous current event and its parameters.
        currentEvent = event;
        eventParams = param;
    }

    /**
     * Reads the stored count for key, defaulting to 0. When isAdd is set it increments and saves
     * first, so the returned value includes this event. Example: stored 4 with isAdd true returns
     * 5 and saves 5; isAdd false returns 4.
     */
    private int countEvent(String key, boolean isAdd) {
        SharedPreferences preferences = UserAppHelper.curApp().getSharedPreferences("GAME_PARAM", Context.MODE_PRIVATE);
        int count = preferences.getInt(key, 0);
        if (isAdd) {
            count += 1;
            preferences.edit().putInt(key, count).apply();
        }
        logFilter(key + " count:" + count);
        return count;
    }

    /**
     * 解析在线参数下发的上一次事件过滤参数
     * 参数是个以逗号分隔的string，设置每次上报的last event的过滤参数
     */
    private void loadLastEventFilter() {
        String config = RemoteConfig.Companion.getConfigValue("last_event_filter");
        // An empty config, or the same text as last applied, leaves filterEvents unchanged, so
        // clearing the remote value does not clear a list already loaded.
        if (TextUtils.isEmpty(config) || config.equals(lastFilterConfig)) {
            return;
        }
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            // Entries are trimmed after splitting, so the value "a, b" yields the filter [a, b].
            String[] array = config.split(",");
            List<String> filterList = new ArrayList<>(Arrays.asList(array));
            for (int i = 0; i < filterList.size(); i++) {
                filterList.set(i, filterList.get(i).trim());
            }
            filterEvents = filterList;
            lastFilterConfig = config;
            LogUtils.logDebugIfEnabled("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + filterEvents.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getModeName() {
        return this.modeName;
    }

    /**
     * @fun 获取游戏信息
     */
    public HashMap<String, Object> getGameInfo() {
        // Missing or empty names are reported as undefine; mode_level is always included and stays
        // 0 until a level is set.
        HashMap<String, Object> result = new HashMap<>();
        if (!TextUtils.isEmpty(gameName)) {
            result.put("game_name", gameName);
        } else {
            result.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(modeName)) {
            result.put("mode_name", modeName);
        } else {
            result.put("mode_name", "undefine");
        }
        result.put("mode_level", modeLevel);
        return result;
    }

    /**
     * For ui_open, ui_close and element_use it returns the UI sampling result and skips counting
     * and recording; every other event returns true. For counted events param must be non-null,
     * since total_count is written into it.
     */
    public boolean handleEvent(String event, HashMap<String, Object> param, int... platform) {
        if (event.equals("ui_open") || event.equals("ui_close") || event.equals("element_use")) {
            return isUiElementSampled();
        }
        if (event.equals("start") || event.equals("gaming")) {
            // String.valueOf turns a missing game_name into the text null, which is then used as
            // the counter key.
            String newGameName = String.valueOf(param.get("game_name"));
            // start increments the counter while gaming only reads it, so gaming reports the
            // number of starts so far.
            boolean isAdd = event.equals("start");
            param.put("total_count", countEvent(newGameName, isAdd));
            if (isAdd) {
                // Switching to a different game clears the mode and level; the first start, with
                // no game set yet, keeps them.
                if (gameName != null && !gameName.equals(newGameName)) {
                    modeName = "";
                    modeLevel = 0;
                }
                gameName = newGameName;
            }
        }
        if (event.equals("mode_start") || event.equals("mode_gaming")) {
            String newGameName = String.valueOf(param.get("game_name"));
            String newModeName = String.valueOf(param.get("mode_name"));
            // The key joins game and mode, e.g. game g and mode m give g_m.
            String key = TextUtils.isEmpty(newGameName) ? "" : newGameName + "_" + newModeName;
            boolean isAdd = event.equals("mode_start");
            param.put("total_count", countEvent(key, isAdd));
            if (isAdd) {
                if (modeName != null && !modeName.equals(newModeName)) {
                    modeLevel = 0;
                }
                gameName = newGameName;
                modeName = newModeName;
            }
        }
        if (event.equals("game_start") || event.equals("level_gaming") || event.equals("game_continue")) {
            String newGameName = String.valueOf(param.get("game_name"));
            String newModeName = String.valueOf(param.get("mode_name"));
            int newModeLevel = PriceFormatUtil.toIntOrDefault(param.get("mode_level"), 0);
            // Empty parts are dropped from the key. Game g, mode m and level 3 give g_m_3, and an
            // empty mode gives g_3. The level uses 0 as the fallback passed to toIntOrDefault.
            String key = (TextUtils.isEmpty(newGameName) ? "" : newGameName + "_") +
                    (TextUtils.isEmpty(newModeName) ? "" : newModeName + "_") +
                    newModeLevel;
            param.put("total_count", countEvent(key, event.equals("game_start")));
            // game_continue updates the state without incrementing, and level_gaming only reads
            // the counter.
            if (event.equals("game_start") || event.equals("game_continue")) {
                gameName = newGameName;
                modeName = newModeName;
                modeLevel = newModeLevel;
            }
        }
        // The event is recorded as the latest one only when PurchaseStatistics.isPlatformEnabled
        // accepts 1 for the given platform arguments.
        if (PurchaseStatistics.isPlatformEnabled(1, platform)) {
            recordEvent(event, param);
        }
        return true;
    }

    /**
     * @fun ui界面采样
     */
    public boolean isUiElementSampled() {
        int mRatio = getUserRatio();
        String str = BaseActivityHelper.getOnlineConfigParams("UIAndElementRatio");
        int UIAndElementRatio = PriceFormatUtil.toIntOrDefault(str, 0);
        logFilter("UIAndElementFilter," + "mRatio:" + mRatio + ",UIAndElementRatio:" + UIAndElementRatio);
        // A missing or zero ratio turns UI sampling off for everyone. Otherwise users whose ratio
        // is at or below it are sampled: user 30 with config 50 is sampled, user 70 is not.
        if (UIAndElementRatio == 0) {
            return false;
        }
        return mRatio <= UIAndElementRatio;
    }


    public HashMap<String, Object> getEventParams() {
        return eventParams;
    }

    /**
     * @return 当前的模式等级
     */
    public int getModeLevel() {
        return modeLevel;
    }

    /**
     * @fun 广告采样配置
     */
    public boolean isAdReportSampled() {
        int mRatio = getUserRatio();
        String str = BaseActivityHelper.getOnlineConfigParams("AdReportRatio");
        int AdReportRatio = PriceFormatUtil.toIntOrDefault(str, 0);
        logFilter("AdReportRatio,mRatio:" + mRatio + ",AdReportRatio:" + AdReportRatio);
        if (AdReportRatio == 0) {
            return false;
        }
        return mRatio <= AdReportRatio;
    }

    public String getCurrentEvent() {
        return currentEvent;
    }

    /**
     * The number is drawn once and saved under app_user_ratio, so later calls reuse the saved
     * value instead of drawing again; a stored 0 counts as unset.
     */
    public int getUserRatio() {
        if (userRatio == 0) {
            userRatio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "app_user_ratio", 0);

            if (userRatio == 0) {
                userRatio = CommonUtil.getRandom(1, 100);
                SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "app_user_ratio", userRatio);
            }
        }
        return userRatio;
    }

    public boolean isBuglyInfoSampled() {
        int mRatio = getUserRatio();
        String str = BaseActivityHelper.getOnlineConfigParams("BuglyLoadAllInfoRatio");
        // Unlike the ad and UI checks, the fallback here is 100, so with no config every user
        // whose ratio is at most 100 is sampled.
        int BuglyLoadAllInfoRatio = PriceFormatUtil.toIntOrDefault(str, 100);
        logFilter("buglyLoadAllInfoFilter," + "mRatio:" + mRatio + ",BuglyLoadAllInfoRatio:" + BuglyLoadAllInfoRatio);
        if (BuglyLoadAllInfoRatio == 0) {
            return false;
        }
        return mRatio <= BuglyLoadAllInfoRatio;
    }

    /**
     * The names the ad managers use: getCommonParams and getParams are getGameInfo;
     * isEventEnabled is isAdReportSampled.
     */
    public HashMap<String, Object> getCommonParams() {
        return getGameInfo();
    }

    public HashMap<String, Object> getParams() {
        return getGameInfo();
    }

    public boolean isEventEnabled() {
        return isAdReportSampled();
    }
}
