/*
 * Loads a remote attribution config, matches tracked app events against its per-key-event
 * conditions and reports each key event once all its conditions and user-property checks pass.
 * fetchConfig runs on a background executor and sends one signed GET through Volley. It falls back
 * to the cached config string when the reply is bad or the request fails. parseConfig turns the
 * string into AttributionConfigBean, picks a SharedPreferences file named by the config date, and
 * calls flattenData to index pending conditions by event name in pendingByEvent. track goes
 * through reportEvent and matchKeyEvent into matchEvent, which persists counters and met flags in
 * that prefs file, so progress survives restarts until the config date changes.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.ExecutorProvider;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归因事件上报管理类
 */
public class AttributionEventReport {

    /**
     * The prefix constants in this block are joined to a key event name or to an event storage key
     * to build per-item keys in prefs, so ATTRIBUTION_EVENT_MEET plus a storage key holds one
     * condition's met flag.
     */
    private final static String TAG = "COM-AttributionEventReport";

    //上报数据存储配置文件
    private final static String PREFS = "DBT_ATTRIBUTION_PREFS";
    //归因事件满足计数配置文件
    private final static String ATTRIBUTION_EVENT_COUNT = "DBT_ATTRIBUTION_EVENT_COUNT_";
    //归因事件上报状态
    private final static String ATTRIBUTION_EVENT_CONDITION_MEET = "DBT_ATTRIBUTION_EVENT_CONDITION_MEET_";
    //归因事件满足次数
    private final static String ATTRIBUTION_EVENT_ATTRIBUTION_COUNT = "DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT";
    //归因事件明细达标状态
    private final static String ATTRIBUTION_EVENT_MEET = "DBT_ATTRIBUTION_EVENT_MEET_";
    //关键事件归因状态 1 条件已满足 2 已上报
    private final static String ATTRIBUTION_EVENT_ATTRIBUTION_MEET = "DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET";
    //归因事件当前是否全部已经满足
    private final static String ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET = "DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET";
    //归因事件统计事件名
    private final static String EVENT_ATTRIBUTION_CODE = "attribution_event";
    //归因事件触发
    private final static String EVENT = "DBT_ATTRIBUTION_EVENT";
    //归因事件缓存数据
    private final static String ATTRIBUTION_EVENT_KEY = "dbt_Attribution_cache";
    //归因日期配置文件
    private final static String ATTRIBUTION_EVENT_KEY_DT = "dbt_attribution_config_dt";
    //后台注册事件上报短参数
    private final static String ATTRIBUTION_CONFIG_KEY = "dbt_attribution_config";
    //本地配置加载状态 null 未加载 true 已加载 false 加载失败
    private Boolean loaded;
    //配置本地存储文件对象
    private SharedPreferences prefs;
    //短参数数据实体类
    private AttributionConfigBean config;
    //key = event  value = keyConditions
    private HashMap<String, List<AttributionConfigBean.DataBean>> pendingByEvent;

    //单例实体类
    private static final AttributionEventReport instance = new AttributionEventReport();

    /**
     * One eagerly created instance, which getInstance always returns; the same object is also the
     * lock that matchKeyEvent holds around matchEvent.
     */
    private AttributionEventReport() {
    }

    public static AttributionEventReport getInstance() {
        return instance;
    }


    /**
     * 将配置按触发事件名展平，跳过本地已经满足的关键事件和事件明细
     */
    private void flattenData() {
        // Needs config to be non-null, which parseConfig has checked, and prefs to point at the
        // current date's file, so the met and state lookups below read the right counters.
        LogUtils.log(TAG, "即将展平数据...");

        // When the all-met flag is stored, the method returns before pendingByEvent is assigned,
        // so it keeps its earlier value, which is null on first load, and matchKeyEvent then
        // ignores every event.
        if (isAllAttributionMet()) {
            LogUtils.log(TAG, "当前所有归因条件已经满足，直接返回");
            return;
        }

        // The index is rebuilt from scratch, and the live condition lists in each DataBean's
        // dataMap are added to below.
        pendingByEvent = new HashMap<>();

        // An exception here, such as a null conditions or events list, stops flattening partway
        // and leaves pendingByEvent with whatever was added before it; parseConfig still sets
        // loaded to true afterwards.
        try {

            for (AttributionConfigBean.DataBean dataBean : config.getData()) {

                //数据加载过程需要判断key event状态
                int attributionMetCount = getAttributionMetCount(dataBean.getKey_event());
                // The stored state is 0 when unset, 1 when every condition was met but the
                // user-property check failed, and 2 when already reported. State 1 retries the
                // report on each load without re-indexing any condition.
                if (attributionMetCount == 2) {
                    //上报完成。忽略。
                    LogUtils.log(TAG, "当前归因条件已经满足，直接返回 key event == " + dataBean.getKey_event());
                    continue;
                } else if (attributionMetCount == 1) {
                    //条件已满足但尚未上报。判断用户属性，满足则上报
                    LogUtils.log(TAG, "当前归因条件已经满足，需要判断用户属性并尝试上报。 key event == " + dataBean.getKey_event());
                    tryReportKeyEvent(dataBean.getKey_event(), dataBean.getUser_property());
                    continue;
                }

                // The index i is part of the storage key, so reordering the events list in the
                // config changes the keys and separates them from their stored counts.
                for (int i = 0; i < dataBean.getConditions().getEvents().size(); i++) {

                    AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean = dataBean.getConditions().getEvents().get(i);
                    //触发事件中的满足事件标识（事件名称）
                    String event = eventsBean.getEvent_name();
                    //用于同一对key event中存在多个event情况下，通过索引区分不同的事件
                    String key = dataBean.getKey_event() + event + i;
                    // With key_event "k1", event "open" and i = 2, the key is "k1open2", which
                    // matchEvent reads back through getEventStorageKey.
                    eventsBean.setEventStorageKey(key);

                    // A condition met in an earlier session is left out of the index, so its count
                    // is never raised again.
                    if (isEventMet(key)) {
                        //事件明细已经达标，无需再次匹配
                        LogUtils.log(TAG, "当前归因条件已经满足，直接返回 key == " + key);
                        continue;
                    }

                    // These two checks make sure a non-null list is stored under the event name
                    // before it is used.
                    List<AttributionConfigBean.DataBean> dataList = pendingByEvent.get(event);
                    if (!pendingByEvent.containsKey(event)) {
                        pendingByEvent.put(event, new ArrayList<>());
                        dataList = pendingByEvent.get(event);
                    }
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                        pendingByEvent.put(event, dataList);
                    }

                    // A key event with several conditions on the same event name is listed only
                    // once under that name; each condition is still added to its dataMap below.
                    if (!dataList.contains(dataBean)) {
                        dataList.add(dataBean);
                    }

                    // dataMap groups this key event's still-pending conditions by event name and
                    // is created on first use; matchEvent removes conditions from these lists as
                    // they are met.
                    HashMap<String, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>> successMap = dataBean.getDataMap();
                    if (successMap == null) {
                        successMap = new HashMap<>();
                        dataBean.setDataMap(successMap);
                    }

                    List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> coms = successMap.get(event);
                    if (coms == null) {
                        coms = new ArrayList<>();
                        successMap.put(event, coms);
                    }
                    coms.add(eventsBean);

                }
            }
            LogUtils.log(TAG, "展平数据成功");
        } catch (Exception e) {
            LogUtils.log(TAG, "展平数据失败");
            e.printStackTrace();
        }
    }

    /**
     * Empties every key in the current prefs file, but does nothing when date is empty or prefs is
     * null. parseConfig calls it while prefs still points at the old date's file, so the old
     * version's progress is wiped.
     */
    private void clearLocalData(String date) {
        LogUtils.log(TAG, "清除本地日期版本数据 ...");

        if (!TextUtils.isEmpty(date) && null != prefs) {
            //清空本地所有数据
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();

            LogUtils.log(TAG, "清除本地日期版本数据成功.");
        }
    }

    /**
     * 事件上报配置拉取
     */
    public void fetchConfig() {
        // Runs only while loaded is null; once parseConfig has set it to true or false, later
        // calls do nothing.
        if (loaded == null) {
            Executor executor = ExecutorProvider.getInstance(UserAppHelper.getAppType()).getExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The request parameter is a JSON object holding the app key from
                        // UserAppHelper. CryptoUtils encrypts it and signs it, and both results go
                        // into the query string.
                        JSONObject param = new JSONObject();
                        param.put("_dbt_id", UserAppHelper.getUmengAppKey());
                        String keyValue = CryptoUtils.encrypt(param.toString());
                        String sign = CryptoUtils.sign(param.toString());
                        String urlPrefix = DomainConfigManager.getInstance().getBizDomain("bvcfg");
                        String urlSuffix = "/DistributeConfigServ/buyConf/selectBuyConf";
                        String url = urlPrefix + urlSuffix + "?ENCODE_DATA=" + keyValue + "&sign=" + sign;
                        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    // The response body is decrypted with AesDecryptUtil using the
                                    // literal key and IV arguments before it is parsed as JSON.
                                    String finalResponse = AesDecryptUtil.decrypt(response, "AES_KEY_16_BYTES", "0000000000000000");
                                    String res = "";
                                    //默认使用远端数据加载
                                    boolean used = true;
                                    try {
                                        JSONObject jsonObject = new JSONObject(finalResponse);
                                        // The cast fails with an exception if code is not a
                                        // string, and the catch below then falls back to the
                                        // cache.
                                        String code = (String) jsonObject.get("code");
                                        if (TextUtils.equals("0000", code)) {
                                            //请求数据成功
                                            JSONObject paramValueMap = (JSONObject) jsonObject.get("paramValueMap");
                                            // getString throws when the config key is missing from
                                            // paramValueMap, and that also leads to the cached
                                            // copy.
                                            res = paramValueMap.getString(ATTRIBUTION_CONFIG_KEY);
                                        } else {
                                            //与服务器交互失败。使用缓存数据
                                            used = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        //加载缓存数据
                                        used = false;
                                    }

                                    //决定是否使用缓存数据
                                    if (!used) {
                                        // When the fresh reply is unusable, the last cached config
                                        // string is used instead; a usable reply overwrites the
                                        // cache.
                                        res = SharedPreferencesUtil.getInstance().getString(ATTRIBUTION_EVENT_KEY, "");
                                    } else {
                                        //缓存数据
                                        SharedPreferencesUtil.getInstance().setString(ATTRIBUTION_EVENT_KEY, res);
                                    }
                                    if (TextUtils.isEmpty(res)) {
                                        LogUtils.log(TAG, "当前未获取到有效配置");
                                    } else {
                                        LogUtils.log(TAG, "获取到有效配置，配置为 = " + res);
                                        try {
                                            LogUtils.log(TAG, "即将开始解析数据...");
                                            // parseConfig handles JSON syntax errors by itself.
                                            // This catch covers other runtime failures, and
                                            // setting loaded to false also stops any later
                                            // fetchConfig call.
                                            parseConfig(res);
                                        } catch (Exception e) {
                                            LogUtils.log(TAG, "Parse data structure fail.");
                                            loaded = false;
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                //加载缓存数据集
                                String res = SharedPreferencesUtil.getInstance().getString(ATTRIBUTION_EVENT_KEY, "");
                                if (TextUtils.isEmpty(res)) {
                                    LogUtils.log(TAG, "当前未获取到有效配置");
                                } else {
                                    LogUtils.log(TAG, "获取到有效配置，配置为 = " + res);
                                    try {
                                        LogUtils.log(TAG, "即将开始解析数据...");
                                        parseConfig(res);
                                    } catch (Exception e) {
                                        LogUtils.log(TAG, "Parse data structure fail.");
                                        loaded = false;
                                    }
                                }
                            }
                        }) {
                            @Override
                            protected boolean useFrameworkEncryption() {
                                return true;
                            }
                        };

                        request.setTag("AttributionEvent");
                        // Volley's DefaultRetryPolicy here means a 2000 ms timeout, zero retries
                        // and no backoff multiplier, so one failed attempt goes straight to the
                        // error listener.
                        request.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0f));
                        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 对数据配置进行解析
     */
    private void parseConfig(String res) {
        // An empty string skips Gson and keeps the previous config. A JsonSyntaxException returns
        // at once, without touching prefs or loaded.
        if (!TextUtils.isEmpty(res)) {
            try {

                Gson gson = new Gson();
                config = gson.fromJson(res, AttributionConfigBean.class);

            } catch (JsonSyntaxException e) {
                LogUtils.log(TAG, "解析归因配置数据失败.");
                return;
            }
        }
        LogUtils.log(TAG, "解析数据成功");
        if (LogUtils.isDebug() && !TextUtils.isEmpty(res)) {
            try {
                LogUtils.log(TAG, "当前数据为=\n" + new JSONObject(res).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The stored date names the prefs file of the previous config version, so the
        // clearLocalData calls below wipe that old file.
        String date = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), ATTRIBUTION_EVENT_KEY_DT, "");
        if (!TextUtils.isEmpty(date)) {
            prefs = UserAppHelper.curApp().getSharedPreferences(PREFS + date, Context.MODE_PRIVATE);
        }
        // A null config wipes the old progress and resets the stored date to an empty string,
        // which the next load treats as having no date.
        if (config == null) {
            //清空原来的数据
            clearLocalData(date);
            //清除版本号
            clearConfigDate();
            loaded = false;
            return;
        }

        // Only version 1 of the config structure is accepted. Any other version wipes the old data
        // and disables tracking, but keeps the stored date.
        if (config.getVer() != 1) {
            //清空原来的数据
            clearLocalData(date);
            LogUtils.log(TAG, "数据结构版本不匹配...");
            loaded = false;
            return;
        }

        if (TextUtils.isEmpty(date)) {
            //本地日期版本不存在。写入日期版本
            saveConfigDate(config.getDt());
            LogUtils.log(TAG, "本地日期版本不存在，更新本地存储的日期版本  Date Version = " + config.getDt());
        } else {
            // When the stored date "A" differs from the config date "B", the file named with "A"
            // is cleared, "B" is stored, and prefs switches to the file named with "B" on the next
            // line.
            if (!date.equals(config.getDt())) {
                clearLocalData(date);
                //本地日期版本和线上配置不一致，更新日期版本
                saveConfigDate(config.getDt());
                LogUtils.log(TAG, "本地日期版本和配置版本不一致，更新为线上的日期版本 = " + config.getDt());
            }
        }
        //正常加载。偏好配置存储
        prefs = UserAppHelper.curApp().getSharedPreferences(PREFS + config.getDt(), Context.MODE_PRIVATE);

        //展平数据
        flattenData();
        //已加载成功标志
        loaded = true;
    }

    /**
     * 事件统计相关的逻辑组件
     */

    /**
     * 判定是否允许进行事件统计
     */
    private boolean isEnabled() {
        // Both null (not fetched yet) and false (load failed) disable matching.
        if (loaded == null) {
            return false;
        }
        return loaded;
    }

    /**
     * @param event 事件名
     * @param args  当前事件属性
     */
    public void track(String event, HashMap<String, Object> args) {
        // Public entry point. When tracking is enabled, args must be non-null, because
        // HashMap.putAll throws NullPointerException on null and nothing here catches it.
        reportEvent(event, args);
    }

    /**
     * 事件上报
     *
     * @param event 事件名
     * @param args  事件属性
     */
    private void reportEvent(String event, HashMap<String, Object> args) {
        if (isEnabled()) {

            // Matching works on a copy so the caller's map stays untouched. The two added keys,
            // _day and _app_ver, replace any caller values with the same names and can be used in
            // arg conditions.
            HashMap<String, Object> realArgs = new HashMap<>();
            realArgs.putAll(args);
            realArgs.put("_day", BaseActivityHelper.getLauncherDays(UserAppHelper.curApp()));
            realArgs.put("_app_ver", UserAppHelper.getVersionName(UserAppHelper.curApp()));

            matchKeyEvent(event, realArgs);
        }
    }


    /**
     * 匹配当前事件是否满足关键事件
     *
     * @param event     当前事件名称
     * @param eventArgs 当前事件属性
     */
    private void matchEvent(String event, HashMap<String, Object> eventArgs) {
        // Runs under the instance lock from matchKeyEvent; every change to pendingByEvent, dataMap
        // and the prefs counters in this method happens inside that lock.
        List<AttributionConfigBean.DataBean> dataBeanList = pendingByEvent.get(event);
        if (null == dataBeanList) {
            //当前键值不存在或者已经满足所有需要归因的关键事件条件
            LogUtils.log(TAG, "当前事件归因值不存在或者已经满足所有需要归因的关键事件条件");
            pendingByEvent.remove(event);
            return;
        }

        //当前事件相关触发条件已全部满足的关键事件
        List<AttributionConfigBean.DataBean> completedEvents = null;
        //遍历触发的事件存在的key event 事件
        //比如：同一个事件存在xxx_01和xxx_02两个独立的key_event
        for (AttributionConfigBean.DataBean dataBean : dataBeanList) {
            if (dataBean.getDataMap().get(event) == null) {
                //当前事件在关键事件中的event部分不存在该事件，跳过。
                continue;
            }
            String key_event = dataBean.getKey_event();

            // This is the live list from dataMap. The loop below walks over a copy, and the
            // conditions met in this pass are removed from the live list after the loop.
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> conditionsBeans = dataBean.getDataMap().get(event);
            if (conditionsBeans == null) {
                continue;
            }
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> subCompleteEvent = null;
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> conditionsCopyList = new ArrayList<>(conditionsBeans);

            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean condition : conditionsCopyList) {

                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean eventConditionBean = condition.getEvent_condition();

                String conditionType = eventConditionBean.getType();

                String storageKey = condition.getEventStorageKey();

                // markEventMet writes to the in-memory prefs at once, so a condition met earlier
                // in this same call is already skipped here.
                if (isEventMet(storageKey)) {
                    //事件明细已经达标，跳过
                    continue;
                }
                Integer countCondition;
                try {
                    // A value of "3" gives 3, while a non-numeric or null value throws
                    // NumberFormatException and leaves countCondition null.
                    countCondition = Integer.parseInt(eventConditionBean.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    countCondition = null;
                }

                //兜底情况。处理计数条件下发但数据类型不正确的事件（xxx:1
                boolean crashEvent = false;
                //条件不存在
                if (countCondition == null) {
                    crashEvent = true;
                }

                // A condition that is not of type "count", or whose count value cannot be parsed,
                // is marked met for good and skipped on every later match.
                if (TextUtils.isEmpty(conditionType) || !"count".equals(conditionType) || crashEvent) {
                    //当前事件无相关的采样条件。直接跳过
                    LogUtils.log(TAG, "当前触发事件配置的数据结构不满足要求，conditionType = " + conditionType +
                            "；count = " + eventConditionBean.getValue());
                    //配置无效的事件明细直接标记为已满足
                    markEventMet(storageKey);
                    continue;
                }

                //当前条件下发正常。正常处理逻辑
                //event args check
                List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeans = condition.getArgs();

                //未配置参数条件，或采集的params比配置的参数少，则直接跳过。
                //采集的参数要比配置条件要多或者相同可以继续，多的不关注。
                if (argsBeans == null || eventArgs.size() < argsBeans.size()) {
                    continue;
                }

                //args与参数一致
                boolean meet = matchArgs(argsBeans, eventArgs);
                if (meet) {
                    //当前事件匹配成功，处理逻辑

                    //同一次事件匹配中存在同时满足多个事件明细条件的情况
                    if (isEventMet(storageKey)) {
                        LogUtils.log(TAG, "已经满足条件，直接下一个");
                        continue;
                    }

                    // The trigger count is persisted per storage key; countCondition only appears
                    // in the log there. With a value of "3", the third matching event gives 3 >= 3
                    // and marks the condition met.
                    int count = incrementTriggerCount(storageKey, countCondition);
                    //当前达标
                    if (count >= countCondition) {
                        //保存事件明细达标状态
                        markEventMet(storageKey);
                        if (subCompleteEvent == null) {
                            subCompleteEvent = new ArrayList<>();
                        }
                        //记录本次达标的事件明细
                        subCompleteEvent.add(condition);

                        //判断所有子条件是否满足
                        int total = dataBean.getConditions().getEvents().size();
                        // The hit count rises by one for each met condition of this key event, so
                        // with 2 configured conditions the key event is complete when the second
                        // one is met.
                        int atCount = incrementEventHitCount(key_event, dataBean.getConditions().getEvents().size());
                        if (atCount >= total) {
                            //判断是否上传该达标的事件
                            //对应的user_property是否满足
                            markConditionMet(key_event);
                            saveAttributionMetCount(key_event, 1);

                            //属性check
                            tryReportKeyEvent(key_event, dataBean.getUser_property());
                        }
                    }
                } else {
                    //当前事件匹配失败，跳过
                    LogUtils.log(TAG, "属性匹配失败，Key Event = " + key_event);
                }

            }

            //在key event下的所有满足计数要求的事件
            if (subCompleteEvent != null) {
                // Conditions met in this pass leave the live dataMap list, so later events skip
                // them without a prefs lookup.
                conditionsBeans.removeAll(subCompleteEvent);
            }
            //如果全部条件满足，则结束
            if (conditionsBeans.size() == 0) {
                if (completedEvents == null) {
                    completedEvents = new ArrayList<>();
                }
                completedEvents.add(dataBean);
            }
        }

        if (completedEvents != null) {
            if (!pendingByEvent.containsKey(event)) {
                return;
            }
            //父条件的删除
            dataBeanList.removeAll(completedEvents);
            if (dataBeanList.size() == 0) {
                LogUtils.log(TAG, "当前事件 event = " + event + " 相关的关键事件的触发条件已经全部满足.");
                pendingByEvent.remove(event);
            }
        }
    }

    /**
     * Returns true only if every arg passes, so an empty list passes. Types "number" (operators
     * "=" and ">=") and "string" (operators "e" and "ne") are supported; any other type or
     * operator fails. Any exception, such as a null comparator, makes the whole match false.
     */
    private boolean matchArgs(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeans, Map<String, Object> args) {
        try {
            boolean meet;
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : argsBeans) {

                //当前事件的某一个子条件
                String key = argsBean.getName();
                //当前子条件的限定条件
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean conditionBean = argsBean.getComparator();
                String type = conditionBean.getType();
                String operator = conditionBean.getOperator();
                String value = String.valueOf(conditionBean.getValue());

                //当前事件中对应的属性值
                String argsValue = String.valueOf(args.get(key));

                if ("null".equals(argsValue) && "null".equals(value)) {
                    continue;
                }
                if ("null".equals(argsValue)) {
                    return false;
                }
                //部分精度问题需要采用BigDecimal处理
                if ("number".equals(type)) {
                    // The numbers are parsed with BigDecimal. A non-numeric value throws and is
                    // caught below, which makes the whole match fail. compareTo ignores scale,
                    // so "1" and "1.0" are equal under both "=" and ">=".
                    BigDecimal b1 = new BigDecimal(value);
                    BigDecimal b2 = new BigDecimal(argsValue);
                    //等于。100% 相等
                    if ("=".equals(operator)) {
                        meet = b2.compareTo(b1) == 0;
                    } else {
                        meet = ">=".equals(operator) && b2.compareTo(b1) >= 0;
                    }
                } else {
                    //字符串只支持相等（e）和不等（ne），其他情况不通过
                    if ("string".equals(type)) {
                        if ("e".equals(operator)) {
                            meet = argsValue.equals(value);
                        } else {
                            meet = "ne".equals(operator) && !argsValue.equals(value);
                        }
                    } else {
                        meet = false;
                    }
                }

                if (!meet) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 尝试进行上报事件
     *
     * @param key_event       当前key event
     * @param user_properties 子事件的属性检测
     */
    private void tryReportKeyEvent(String key_event, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> user_properties) {
        // State 2 is saved before the report goes out, so each key event is reported at most once
        // per config date. With 3 configured key events, the third report brings the count to 3
        // and sets the all-met flag.
        boolean meet = checkUserProperty(user_properties);
        if (meet) {
            //上报
            saveAttributionMetCount(key_event, 2);
            int count = incrementAttributionCount(config.getData().size());
            reportKeyEvent(key_event, null);
            if (count >= config.getData().size()) {
                markAllAttributionMet();
            }
        }
    }

    /**
     * 匹配用户属性
     */
    private boolean checkUserProperty(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> user_properties) {
        // A null list means no user-property rule, so the report goes ahead; an empty list passes
        // through the loop as well.
        if (user_properties == null) {
            return true;
        }

        try {
            boolean meet;
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : user_properties) {

                //当前事件的某一个子条件
                String key = argsBean.getName();
                //当前子条件的限定条件
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean conditionBean = argsBean.getComparator();
                String type = conditionBean.getType();
                String operator = conditionBean.getOperator();
                String value = String.valueOf(conditionBean.getValue());

                //当前用户属性值
                String argsValue = String.valueOf(NDStatisticHelper.getParam(key));

                if ("null".equals(argsValue) && "null".equals(value)) {
                    continue;
                }
                if ("null".equals(argsValue)) {
                    return false;
                }
                //部分精度问题需要采用BigDecimal处理
                if ("number".equals(type)) {
                    // A non-numeric value on either side throws here and makes the whole check
                    // false through the catch below.
                    BigDecimal b1 = new BigDecimal(value);
                    BigDecimal b2 = new BigDecimal(argsValue);
                    //等于。100% 相等
                    if ("=".equals(operator)) {
                        meet = b2.compareTo(b1) == 0;
                    } else {
                        meet = ">=".equals(operator) && b2.compareTo(b1) >= 0;
                    }
                } else {
                    //字符串只支持相等（e）和不等（ne），其他情况不通过
                    if ("string".equals(type)) {
                        if ("e".equals(operator)) {
                            meet = argsValue.equals(value);
                        } else {
                            meet = "ne".equals(operator) && !argsValue.equals(value);
                        }
                    } else {
                        meet = false;
                    }
                }

                if (!meet) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 匹配当前事件是否是关键事件
     *
     * @param event_name 当前事件名称
     * @param keyValue   当前事件参数
     */
    private void matchKeyEvent(String event_name, HashMap<String, Object> keyValue) {
        // pendingByEvent is null before the first successful load, and on the first load when
        // every key event was already reported. Events with no pending condition return before
        // logging and locking.
        if (pendingByEvent == null) {
            return;
        }
        if (!pendingByEvent.containsKey(event_name)) {
            return;
        }

        if (LogUtils.isDebug()) {
            try {
                LogUtils.log(TAG, "当前即将匹配的事件为: " + event_name + " 属性为\n" + new JSONObject(keyValue).toString(4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Holding the singleton as the lock lets only one thread at a time change the counters
            // and indexes. Exceptions are logged and never reach the caller of track.
            synchronized (instance) {
                matchEvent(event_name, keyValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(TAG, "安全事件匹配失败");
        }
    }

    /**
     * 判定是否当前已经满足所有归因事件
     */
    private boolean isAllAttributionMet() {
        // This flag is read only while flattening, so an in-session change takes effect on the
        // next load.
        return null != prefs && prefs.getBoolean(ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET, false);
    }

    /**
     * 上报事件
     */
    private void reportKeyEvent(String keyEvent, HashMap<String, Object> eventParam) {
        // The key event name goes to two direct reporters and is then sent as {"name": keyEvent}
        // under the "attribution_event" event code.
        LogUtils.log(TAG, "即将上报关键事件：" + keyEvent);

        //上报
        AppsFlyerReporter.onEvent(keyEvent);
        StatisticInitializer.logSimpleEvent(keyEvent);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", keyEvent);
            NDStatisticHelper.trackEventBatch(EVENT_ATTRIBUTION_CODE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * From this point the next flattenData returns early, so nothing more is indexed or reported
     * for this config date.
     */
    private void markAllAttributionMet() {
        if (null != prefs) {
            prefs.edit().putBoolean(ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET, true).apply();
            LogUtils.log(TAG, "当前所有归因事件均已经满足，后续不再上报");
        }
    }

    private int getAttributionCount() {
        if (null != prefs) {
            return prefs.getInt(ATTRIBUTION_EVENT_ATTRIBUTION_COUNT, 0);
        }
        return 0;
    }

    /**
     * 当前key event同时被满足上报的计数
     */
    private int incrementAttributionCount(int total) {
        // Counts reported key events, reading, adding one and writing back; total is used only in
        // the log. Returns 0 when prefs is null.
        int count = 0;
        if (null != prefs) {
            count = getAttributionCount() + 1;
            // apply changes the in-memory value at once and writes to disk asynchronously, so a
            // read right after it sees the new count.
            prefs.edit().putInt(ATTRIBUTION_EVENT_ATTRIBUTION_COUNT, count).apply();
            LogUtils.log(TAG, "当前归因事件满足计数 ，= (" + count + "/" + total + ")");
        }
        return count;
    }

    /**
     * Stores the per-key-event state, where 1 means all conditions are met and 2 means reported.
     */
    private void saveAttributionMetCount(String event, int count) {
        if (null != prefs) {
            prefs.edit().putInt(ATTRIBUTION_EVENT_ATTRIBUTION_MEET + event, count).apply();
        }
    }

    private int getAttributionMetCount(String event) {
        if (null != prefs) {
            return prefs.getInt(ATTRIBUTION_EVENT_ATTRIBUTION_MEET + event, 0);
        }
        return 0;
    }

    /**
     * 保存当前日期信息
     */
    private void saveConfigDate(String date) {
        // A null date is ignored, and clearConfigDate stores an empty string, which parseConfig
        // treats as no stored date.
        if (date != null) {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), ATTRIBUTION_EVENT_KEY_DT, date);
        }
    }

    /**
     * 清除本地配置文件的记录
     */
    private void clearConfigDate() {
        saveConfigDate("");
    }

    /**
     * Returns the trigger count stored under EVENT plus a storage key, or 0 when it is missing or
     * prefs is null.
     */
    private int getEventCount(String event) {
        if (null != prefs) {
            return prefs.getInt(EVENT + event, 0);
        }
        return 0;
    }

    /**
     * 事件触发计数
     */
    private int incrementTriggerCount(String event, int total) {
        // Returns 0 when prefs is null. A configured count of 0 is met at the first matching
        // event, because 1 >= 0.
        if (null != prefs) {
            int count = getEventCount(event) + 1;
            String key = EVENT + event;
            prefs.edit().putInt(key, count).apply();

            LogUtils.log(TAG, "当前归因事件有触发事件计数，" + event + "= (" + count + "/" + total + ")");
            return count;
        }
        return 0;
    }


    /**
     * Reads the met flag of one condition by its storage key; it is always false when prefs is
     * null.
     */
    private boolean isEventMet(String event) {
        if (null != prefs) {
            return prefs.getBoolean(ATTRIBUTION_EVENT_MEET + event, false);
        }
        return false;
    }

    private void markEventMet(String key) {
        if (null != prefs) {
            LogUtils.log(TAG, "当前归因条件触发事件已经满足， key == " + key);
            prefs.edit().putBoolean(ATTRIBUTION_EVENT_MEET + key, true).apply();
        }
    }

    //key event 达标情况
    private int incrementEventHitCount(String event, int total) {
        // Counts met conditions per key event, and total is used only in the log. With a null
        // prefs it returns 0, so the key event never completes.
        int count = 0;
        if (null != prefs) {
            String key = ATTRIBUTION_EVENT_COUNT + event;
            count = prefs.getInt(key, 0) + 1;
            prefs.edit().putInt(key, count).apply();
            LogUtils.log(TAG, "当前归因事件满足，增加计数 ，" + event + "= (" + count + "/" + total + ")");
        }
        return count;
    }

    /**
     * Sets the conditions-met flag for a key event, alongside state 1 stored by
     * saveAttributionMetCount.
     */
    private void markConditionMet(String event) {
        if (null != prefs) {
            LogUtils.log(TAG, "当前归因条件已经满足， key_event == " + event);
            prefs.edit().putBoolean(ATTRIBUTION_EVENT_CONDITION_MEET + event, true).apply();
        }
    }

    @Keep
    static class AttributionConfigBean {

        /**
         * data lists the key events, dt names the prefs file that holds their progress, and
         * parseConfig accepts only ver 1.
         */
        private List<DataBean> data;
        private String dt;
        private int ver;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        @Keep
        public static class DataBean {

            private ConditionsBean conditions;

            /**
             * This map is built by flattenData at run time, so each key event holds its pending
             * conditions grouped by event name.
             */
            private HashMap<String, List<ConditionsBean.EventsBean>> dataMap;

            private String key_event;

            /**
             * These rules are checked against user parameters by checkUserProperty before a
             * report; null means no rule.
             */
            private List<ConditionsBean.EventsBean.ArgsBean> user_property;

            public ConditionsBean getConditions() {
                return conditions;
            }

            public void setConditions(ConditionsBean conditions) {
                this.conditions = conditions;
            }

            public List<ConditionsBean.EventsBean.ArgsBean> getUser_property() {
                return user_property;
            }

            public void setUser_property(List<ConditionsBean.EventsBean.ArgsBean> user_property) {
                this.user_property = user_property;
            }

            public HashMap<String, List<ConditionsBean.EventsBean>> getDataMap() {
                return dataMap;
            }

            public void setDataMap(HashMap<String, List<ConditionsBean.EventsBean>> dataMap) {
                this.dataMap = dataMap;
            }

            public String getKey_event() {
                return key_event;
            }

            public void setKey_event(String key_event) {
                this.key_event = key_event;
            }

            @Keep
            public static class ConditionsBean {

                /**
                 * Every entry must be met once for the key event to complete, and its list index
                 * is part of the storage key.
                 */
                private List<EventsBean> events;

                public List<EventsBean> getEvents() {
                    return events;
                }

                public void setEvents(List<EventsBean> events) {
                    this.events = events;
                }

                @Keep
                public static class EventsBean {

                    /**
                     * Set by flattenData as key_event plus event_name plus the list index, and
                     * used as the suffix of the count and met keys.
                     */
                    private String eventStorageKey;

                    private List<ArgsBean> args;

                    /**
                     * Only type "count", with a value that parses as an integer, is counted; any
                     * other setting is marked met without counting.
                     */
                    private EventConditionBean event_condition;

                    private String event_name;

                    public List<ArgsBean> getArgs() {
                        return args;
                    }

                    public void setArgs(List<ArgsBean> args) {
                        this.args = args;
                    }

                    public EventConditionBean getEvent_condition() {
                        return event_condition;
                    }

                    public void setEvent_condition(EventConditionBean event_condition) {
                        this.event_condition = event_condition;
                    }

                    public String getEvent_name() {
                        return event_name;
                    }

                    public void setEvent_name(String event_name) {
                        this.event_name = event_name;
                    }

                    public String getEventStorageKey() {
                        return eventStorageKey;
                    }

                    public void setEventStorageKey(String eventStorageKey) {
                        this.eventStorageKey = eventStorageKey;
                    }

                    @Keep
                    public static class ArgsBean {

                        /**
                         * The comparator's type, operator and value decide how the argument named
                         * by name is tested.
                         */
                        private EventConditionBean comparator;

                        private String name;

                        public EventConditionBean getComparator() {
                            return comparator;
                        }

                        public void setComparator(EventConditionBean comparator) {
                            this.comparator = comparator;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                    }

                    @Keep
                    public static class EventConditionBean {

                        private String operator;

                        private String type;

                        /**
                         * The value is kept as a string, and it is parsed as an int for count
                         * conditions or as a BigDecimal for number comparisons.
                         */
                        private String value;

                        public String getOperator() {
                            return operator;
                        }

                        public void setOperator(String operator) {
                            this.operator = operator;
                        }

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }

                }

            }
        }


    }

}
