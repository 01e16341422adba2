/*
 * Acts as a facade for analytics. init wires the reporting back ends and registers a
 * foreground/background listener. After that, the report methods fan each event out to one or more
 * back ends. The main path is trackEvent to trackNewEvent: trackEvent pulls an "att" flag out of
 * the map. trackNewEvent then runs the event through GameInfoProvider and AdEventFilter, which may
 * drop or rename it, and routes it by platform codes 1, 3 and 4 checked with isPlatformEnabled.
 * Several methods only log, and public aliases at the end forward to trackEvent, trackSimpleEvent
 * and reportPurchase. onAppBackground stores a timestamp under "app_background", the same key
 * onAppForeground asks LaunchTimeRecorder for a duration.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.common.common.AppConfigStore;
import com.common.common.AppStateListener;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.statistic2.StatisticsManager;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.ProcessStateMonitor;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import ad.stats.AdEventFilter;
import app.bridge.PurchaseEventReporter;

/**
 * 
 * 描述：统计代理
 *
*/
public class PurchaseStatistics {

    /**
     * Only logs; the flag is neither stored nor passed to any back end.
     */
    public static void setDebugMode(boolean isdebug) {
        log("设置Debug模式:" + isdebug);
    }

    /**
     * 初始化调用
     */
    public static void init(Context mContext, ExecutorService mExecutorService) {
        log("统计SDK初始化(Application)");
        // EventReporter and StatisticsManager share the Volley request queue for this context and
        // the caller's executor.
        EventReporter.init(mContext, VolleySingleton.getInstance(mContext).getRequestQueue(), mExecutorService);
        StatisticsManager.init(mContext, VolleySingleton.getInstance(mContext).getRequestQueue(), mExecutorService);

	    // The "delayReportStatistic" config value, false by default, becomes AppsFlyer's
	    // delayInit; calling initSDK here is what opens AppsFlyerReporter's gate, so AppsFlyer
	    // events sent before init are dropped.
	    boolean delaystatistic = AppConfigStore.getBoolean("delayReportStatistic",false);
	    AppsFlyerReporter.initSDK(UserAppHelper.curApp(),delaystatistic);
        NDStatisticHelper.formalInit(UserAppHelper.curApp());
        new StatisticInitializer().init(mContext);
        AttributionEventReport.getInstance().fetchConfig();
        // The listener keeps the context given to init and passes it to onAppForeground and
        // onAppBackground on each transition.
        ProcessStateMonitor.getInstance(mContext).addListener(new AppStateListener() {
            @Override
            public void onForeground() {
                onAppForeground(mContext);
            }

            @Override
            public void onBackground() {
                onAppBackground(mContext);
            }
        });
    }

    /**
     * 游戏Activity中onCreate时调用
     * @param activity
     */
    public static void initGameActivity(Activity activity) {
        // Only logs; the activity is not used, and the resume, pause and page methods below are
        // log-only as well.
        log("统计SDK初始化(GameAct)");

    }

    public static void onActivityResume(Activity activity) {
        log("统计SDK-onResume");

    }

    public static void onActivityPause(Activity activity) {
        log("统计SDK-onPause");

    }

    /**
     * 进入游戏页面时调用
     */
    public static void onPageStart(String pageId) {
        log("统计SDK-页面开始");

    }

    public static void onPageEnd(String pageId) {
        log("统计SDK-页面结束");

    }

    public static void onAppForeground(Context context) {
        log("统计SDK进入前台");

        // When "onAppEnterForegroundReportDayStart" is true, every return to the foreground
        // reports retention to all three retention back ends, not just the first of the day.
        if (AppConfigStore.getBoolean("onAppEnterForegroundReportDayStart",false)) {
            reportRetention(UserAppHelper.curApp());
        }
        // 计算后台时长
        Long backgroundDuration = LaunchTimeRecorder.getInstance()
            .getDuration("app_background");
        HashMap<String, Object> map = new HashMap<>();
        if (backgroundDuration != null) {
            map.put("background_duration", backgroundDuration);
            // Platform code 0 on its own makes isPlatformEnabled accept every platform; the
            // duration goes out as background_duration.
            trackEvent("app_foreground", map, 0);
        } else {
            // 如果获取不到后台时长，至少发送一个基本的前台事件
            trackSimpleEvent("app_foreground", 0);
        }
        // A labelled event "app"/"app_foreground" is also sent through EventReporter, separate
        // from the tracked event above.
        reportLabelEvent(context, "app", "app_foreground");
    }
    public static void onAppBackground(Context context) {
        log("统计SDK进入后台");

        // EventReporter and StatisticsManager are notified before the background event is built
        // and sent.
        EventReporter.getInstance().onAppBackground();

        StatisticsManager.getInstance().onAppBackgrounded();

        HashMap<String, Object> map = new HashMap<>();
        String lastEvent = GameInfoProvider.getInstance().getCurrentEvent();
        HashMap<String, Object> extParams = GameInfoProvider.getInstance()
            .getEventParams();
        // Game parameters are merged only when a current event exists, and they are added after
        // last_event, so a "last_event" key in extParams overwrites it.
        if (lastEvent != null) {
            map.put("last_event",lastEvent);
            if(extParams != null) {
                map.putAll(extParams);
            }
        }
        trackEvent("app_background", map, 0);
        reportLabelEvent(context, "app", "app_background");

        // The timestamp is stored only after the background events are sent; onAppForeground uses
        // this key to work out how long the app was away.
        LaunchTimeRecorder.getInstance()
            .recordTime("app_background", System.currentTimeMillis());
    }

    public static void reportEvent(Context mContext, String event, HashMap<String, Object> map) {
        // map.toString() throws on a null map; the map goes to NDStatisticHelper only, as JSON,
        // and mContext is unused.
        log("统计SDK-事件统计：" + event +",param:"+map.toString());
        NDStatisticHelper.trackEventBatch(event,new Gson().toJson(map));

    }

    /**
     * 买道具
     * @param name
     * @param nums
     * @param money
     */
    public static void reportPurchaseItem( String name,int nums, double money) {
        log("统计SDK-购买道具:" + name + ", number:" + nums +", price" + money);

    }

    /**
     * 上报在线时长
     */
    public static void reportDuration(Context mContext, String event, String flag,int flagint, int ms) {
        log("统计SDK-时长统计：" + event + ",label:" + flag +",ms:"+ms);
        // mContext is unused; event, label, label number and milliseconds go to EventReporter as
        // given.
        EventReporter.onEventDuration(event, flag,flagint,ms);
    }

    /**
     * 上报在线时长级别
     * @param level
     */
    public static void reportAppRunLevel(int level) {
        log("统计SDK-App使用时长等级:" + level);
        // The level goes to four back ends: StatisticReporter, AppsFlyer, PurchaseEventReporter
        // and trackNewEvent. trackNewEvent gets push_to_zero true with platforms 1 and 4, so it
        // reaches NDStatisticHelper, AttributionEventReport and StatisticInitializer but not the
        // AppsFlyer params path (3).
        StatisticReporter.reportTimeLevel(level);
        AppsFlyerReporter.reportOnlineTimeLevel(level);
        PurchaseEventReporter.getInstance().onEventOnLineTime(level);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        trackNewEvent("app_run_level", map, true, 1, 4);
    }

    /**
     * 上报在线时长
     * @param livetims
     * @param DTIME
     */
    public static void reportAppUsageDuration(Long livetims, int DTIME) {
        log("统计SDK-获取App使用时长：" + livetims);
        AppsFlyerReporter.reportOnlineTime(livetims, DTIME );
    }



    /**
     * 上报留存
     */
    public static void reportRetention(Context mContext) {
        log("统计SDK-上报留存");
        // Retention is fanned out to StatisticReporter, AppsFlyerReporter and
        // PurchaseEventReporter in that order.
        StatisticReporter.reportDailyRetention(mContext);
        AppsFlyerReporter.reportNextDayRetention(mContext);
        PurchaseEventReporter.getInstance().onEventNextDayStart(mContext);
    }

    /**
     * 上报购买
     * @param value
     * @param price
     * @param goods
     * @param currency
     */
    public static void reportPurchase(Float value, String price, String goods, String currency) {
        log("统计SDK-上报购买信息：" + value
            + ",contentType:" + price
            + ",contentId:" + goods
            + ",currency:" + currency);
        // Revenue reaches AppsFlyer only when debug logging is off and the channel name does not
        // contain "google"; it still needs AppsFlyerReporter's initSDK to have run.
        if(LogUtils.isDebugEnabled()){
            return;
        }
        String channel = ChannelConfig.getInstance().getChannel();
        if(!TextUtils.isEmpty(channel)&&channel.contains("google")){
            LogUtils.logDebugIfEnabled("COM-StatisticHelper","google play not report af event");
            return;
        }
	    AppsFlyerReporter.reportRevenue(value, price, goods,currency);
    }

    /**
     * 上报游戏等级开始
     * @param levelname
     */
    public static void onGameLevelStart(String levelname) {
        log("统计SDK-游戏等级开始");
    }

    /**
     * 上报游戏等级完成
     * @param levelname
     */
    public static void onGameLevelComplete(String levelname) {
        log("统计SDK-游戏等级完成");
    }

    /**
     * 上报游戏等级失败
     * @param levelname
     */
    public static void onGameLevelFail(String levelname) {
        log("统计SDK-游戏等级失败");
    }

    /**
     * 事件上报
     * @param name
     */
    public static void reportSimpleEvent(Context mContext, String name) {
        log("统计SDK-事件统计：" + name);
        // Sent only through EventReporter; the context parameter is unused here and in the count
        // and label variants below.
        EventReporter.onEvent(name);
    }

    public static void reportEventCount(Context mContext, String event ,int num) {
        log("统计SDK-事件统计：" + event +",n:"+num);
        EventReporter.onEventCount(event, num);
    }


    /**
     * 事件上报
     * @param eventid
     * @param label
     */
    public static void reportEventWithLabelCount(Context mContext, String eventid, String label, int n) {
        log("统计SDK-事件统计：" + eventid +",label:"+label+",n:"+n);
        EventReporter.onEventWithLabelCount(eventid, label, n);
    }
    /**
     * 标签上报
     * @param eventid
     * @param label
     */
    public static void reportLabelEvent(Context mContext, String eventid, String label) {
        log("统计SDK-事件统计：" + eventid +",label:"+label);
        EventReporter.onEventWithLabel(eventid, label);
    }

    public static void reportSequenceEvent(String eventId,String eventstatus) {
        log("统计SDK-顺序事件：" + eventId +",label:"+eventstatus);
        // Goes to StatisticsManager rather than EventReporter, with the status as the second
        // argument.
        StatisticsManager.onEvent(eventId, eventstatus);
    }
    /**
     * 时长上报
     * @param name
     * @param ms
     */
    public static void reportDurationMs(Context mContext, String name, int ms) {
        log("统计SDK-时长统计：" + name +",ms:"+ms);
        EventReporter.onEventDurationMs(name, ms);
    }

    /**
     * 新 事件上报，带参数,properties可以为null
     */
    public static void trackNewEvent(String newEventId, HashMap<String, Object> map, boolean push_to_zero, int... statistics_platform) {
        // A null map is rerouted through trackSimpleEvent, which calls trackEvent with a new empty
        // map and so comes back here with push_to_zero false; the caller's push_to_zero is lost,
        // and the event skips AppsFlyer and StatisticInitializer.
        if(map==null){
            log("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            trackSimpleEvent(newEventId,statistics_platform);
            return;
        }
        // A false result from GameInfoProvider drops the event before any filter or back end sees
        // it.
        if (!GameInfoProvider.getInstance().handleEvent(newEventId,map,statistics_platform)
            ) {
            log("统计SDK-新统计："+newEventId+" [SET FILTER], properties:" + map.toString());
            return;
        }

        if(AdEventFilter.isFilteredEvent(newEventId,map)){
            log("统计SDK-新统计：AdShowEvent ："+newEventId+" [SET FILTER], properties:" + map.toString());
            return;
        }



        // The id returned by AdEventFilter may differ from newEventId; every later step reports
        // under this id.
        String reportEventId = AdEventFilter.filterEvent(newEventId,map);
        log("统计SDK-新统计："+reportEventId+", properties:" + map.toString()+ ". isAttribute:"+push_to_zero);
        if("start".equals(reportEventId)){
            // A missing game_name or text that does not parse throws JSONException, which is
            // caught and printed; routing below still runs, but onEnterGame is not called.
            try {
                JSONObject jsonObject=new JSONObject(map.toString());
                String gameName=   jsonObject.getString("game_name");
                LogUtils.logDebugIfEnabled("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // push_to_zero gates AppsFlyer (3) and StatisticInitializer (4): without it, neither
        // receives the event even when its code is listed.
        if(push_to_zero){
            if(isPlatformEnabled(3,statistics_platform)){
                AppsFlyerReporter.onEventWithParams(reportEventId,map);
            }
            if(isPlatformEnabled(4,statistics_platform)){
                StatisticInitializer.logEventMap(reportEventId, map);
            }
        }
        // Platform 1 does not depend on push_to_zero. For example, platforms {1,4} with
        // push_to_zero false send only to NDStatisticHelper and AttributionEventReport. Empty
        // platforms or {0} enable all three paths, with 3 and 4 still needing push_to_zero.
        if (isPlatformEnabled(1,statistics_platform)
            ){
            NDStatisticHelper.trackEventBatch(reportEventId,new Gson().toJson(map));
            AttributionEventReport.getInstance().track(reportEventId,map);
        }
    }

    /**
     * 简单事件上报
     */
    public static void trackSimpleEvent(String event, int... statistics_platform) {
        // A new mutable map is passed because trackEvent may remove "att" from it and later stages
        // receive it.
        trackEvent(event,new HashMap<>(),statistics_platform);
    }

    /**
     * 上报事件，这个接口带参数直接传Map表示，props在coder中为null表示不带参数，
     */
    public static void trackEvent(String event, HashMap<String, Object> map, int... statistics_platform) {
        boolean push_0 = false;
        // "att" is read with false as the default and removed before filters and back ends see the
        // map; this changes the caller's map too.
        if(map!=null&&map.containsKey("att")){
            push_0 = PriceFormatUtil.toBooleanOrDefault(map.get("att"),push_0);
            map.remove("att");
        }
        trackNewEvent(event,map,push_0,statistics_platform);

    }

    /**
     * JSON参数事件上报
     */
    public static void trackJsonEvent(String eventId, String data, int... statistics_platform) {
        Gson gson = new Gson();
        try {
            HashMap<String, Object> resultMap = new HashMap<>();
            // Each top-level key is copied with the value org.json returns, so nested objects stay
            // as JSONObject. Malformed data, or any exception raised while tracking, is caught and
            // printed, and the event is dropped.
            JSONObject json =new JSONObject(data);
            Iterator<String> ite = json.keys();
            while(ite.hasNext()){
                String key = ite.next();
                resultMap.put(key,json.get(key));
            }
            trackEvent(eventId,resultMap,statistics_platform);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static boolean isPlatformEnabled(int platform, int... statistics_platform) {
        // 如果未提供 statistics_platform 或未提供任何平台，默认包含新旧 SDK
        if (statistics_platform == null || statistics_platform.length == 0) {
            return true;
        }

        // 如果 statistics_platform 的长度为 1 且值为 0，则也默认包含新旧 SDK
        if (statistics_platform.length == 1 && statistics_platform[0] == 0) {
            return true;
        }

        // Example: platform 3 with {1,4} gives false, and with {0,4} also false, since 0 means all
        // only when it is the sole entry; {0,3} gives true through this loop.
        for (int p : statistics_platform) {
            if (platform == p) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日志输出
     */
    protected static void log(String contentid) {
        LogUtils.logDebugIfEnabled("COM-StatisticHelper", contentid);
    }

    /**
     * The form OnlineConfigManager and the ad adapters call for trackEvent.
     */
    public static void reportEvent(String event, HashMap<String, Object> map, int... statistics_platform) {
        trackEvent(event, map, statistics_platform);
    }

    /**
     * The form OnlineConfigManager calls for trackSimpleEvent: the event alone, on the given
     * platforms.
     */
    public static void reportCountEvent(String event, int... statistics_platform) {
        trackSimpleEvent(event, statistics_platform);
    }

    /**
     * The form GDPRProviderImpl and the ads managers call for trackEvent.
     */
    public static void onEvent(String event, HashMap<String, Object> map, int... statistics_platform) {
        trackEvent(event, map, statistics_platform);
    }

    /**
     * The forms the launch tasks and the game screen call: logEvent is trackSimpleEvent;
     * logEventWithParams is trackEvent.
     */
    public static void logEvent(String event, int... statistics_platform) {
        trackSimpleEvent(event, statistics_platform);
    }

    public static void logEventWithParams(String event, HashMap<String, Object> map, int... statistics_platform) {
        trackEvent(event, map, statistics_platform);
    }

    /**
     * The name PayStatisticUtil uses for reportPurchase.
     */
    public static void reportSuccess(float value, String price, String goods, String currency) {
        // The float is boxed to Float for reportPurchase, so the debug and channel checks there
        // apply to this entry too.
        reportPurchase(value, price, goods, currency);
    }
}
