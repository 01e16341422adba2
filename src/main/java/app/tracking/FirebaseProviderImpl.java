/*
 * Wraps Firebase Analytics, Remote Config and Cloud Messaging behind the FirebaseProvider
 * interface. Analytics calls do nothing until firebaseInit has created the analytics instance.
 * Remote config reads return "" until fireConfigInit has obtained the config instance and started
 * a fetch loop that reschedules itself. Push messages, whether from a notification bundle or a
 * RemoteMessage, are turned into one string map, deduplicated by message id, serialised to JSON
 * for BaseActivityHelper.setGlobeIntent, and counted as a cm_message event. fcmInit must run
 * before messages arrive, because it creates the id list that dispatchMessage checks.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseProviderImpl implements FirebaseProvider {

    private FirebaseAnalytics analytics;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * False by default and read only inside fireConfigInit.
     */
    private boolean testMode = false;
    /**
     * Set from the Boolean result of the last successful fetchAndActivate.
     */
    private boolean activated = false;
    /**
     * Keeps a second fetch from starting while one is still pending; the completion callback
     * clears it, whatever the outcome.
     */
    private boolean fetching = false;
    /**
     * 30 * 60 = 1800 seconds. It is passed to the settings builder when fireConfigInit runs.
     */
    public  long  minFetchIntervalSeconds =30*60;
    /**
     * Counts consecutive failed fetches. It resets to 0 after a success, or once the count passes
     * 10.
     */
    private int retryCount = 0;
    /**
     * Holds the ids of dispatched messages, so the same push arriving by the bundle path and the
     * RemoteMessage path is handled once. It stays null until fcmInit.
     */
    private List<String> receivedMessageIds;

    /**
     * Drops the message when fcmInit has not run or the id was already seen. Only data that
     * carries CM_TYPE yields a CmMessage; CM_ACTION and CM_DATAFEILD are optional.
     */
    private void dispatchMessage(Map<String,String> data){
        String messageId = data.get("google.message_id");
        if (receivedMessageIds==null || receivedMessageIds.contains(messageId)){
            return;
        }
        receivedMessageIds.add(messageId);
        if (data.containsKey("CM_TYPE")){
            CmMessage message = new CmMessage();
            message.setType(data.get("CM_TYPE"));
            if(data.containsKey("CM_ACTION")) {
                message.setAction(data.get("CM_ACTION"));
            }
            if (data.containsKey("CM_DATAFEILD")){
                message.setData(data.get("CM_DATAFEILD"));
            }
            reportCmMessage(message);
        }
    }

    private void fetchConfig() throws Exception {
        if (fetching){
            LogUtils.logDebugIfEnabled("Fireconfig","正在请求中莫急");
            return;
        }
        fetching = true;
        LogUtils.logDebugIfEnabled("Fireconfig","开始请求");
        // With no executor given, the Tasks API runs this listener on the main thread. So each new
        // Handler() below posts to the main looper.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                fetching = false;
                if (task.isSuccessful()) {
                    LogUtils.logDebugIfEnabled("Fireconfig","获取谷歌在线参数成功");
                    retryCount = 0;
                    activated = task.getResult();
                    // 1000*30*60 ms = 1,800,000 ms, so a successful sync triggers another one 30
                    // minutes later, and the loop keeps itself going.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logDebugIfEnabled("Fireconfig","30分钟再同步");
                            fetchConfigSafely();
                        }
                    }, 1000*30*60L);
                    LogUtils.logDebugIfEnabled("Fireconfig","30分钟再同步");

                } else {
                    retryCount++;
                    // Failures 1 to 10 each retry after 5 seconds. Failure 11 makes retryCount 11,
                    // waits 30 minutes and resets the count to 0, so the next round again allows
                    // 10 quick retries.
                    if(retryCount<=10) {
                        LogUtils.logDebugIfEnabled("Fireconfig","同步失败5秒后重试，重试次数："+retryCount);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchConfigSafely();
                            }
                        }, 1000 * 5L);
                    }else {
                        LogUtils.logDebugIfEnabled("Fireconfig","失败重试次数大于10次，重试次数："+retryCount);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchConfigSafely();
                            }
                        }, 1000*30*60L);
                        LogUtils.logDebugIfEnabled("Fireconfig","30分钟再同步");
                        retryCount = 0;
                    }
                    LogUtils.logDebugIfEnabled("Fireconfig","获取谷歌在线参数 failed. exception:"+task.getException().toString());
                }
            }
        });
    }
    /**
     * The online param disable_fcm equal to 1 keeps FCM auto-init off. Any other value, or one
     * that does not parse (default 0), turns it on. The id list is created either way.
     */
    @Override
    public void fcmInit() {
        receivedMessageIds = new ArrayList<>();
        int result = PriceFormatUtil.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams("disable_fcm"), 0);
        boolean disableFcm = result == 1;
        if (!disableFcm){
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    /**
     * The null check on remoteConfig makes setup and the first fetch happen once. Later calls only
     * log.
     */
    @Override
    public void fireConfigInit() {
        LogUtils.logDebugIfEnabled("Fireconfig","init begin");
        if (remoteConfig==null){
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(minFetchIntervalSeconds).build();
            if (testMode) {
                LogUtils.logDebugIfEnabled("Fireconfig","测试模式生效");
                minFetchIntervalSeconds = 0;
            }
            remoteConfig.setConfigSettingsAsync(configSettings);
            fetchConfigSafely();
        }
        LogUtils.logDebugIfEnabled("Fireconfig","init end");
    }

    /**
     * Swallows any exception from fetchConfig, so an init call or a posted retry never throws.
     */
    private void fetchConfigSafely(){
        try {
            fetchConfig();
        }catch (Exception e){
            LogUtils.logDebugIfEnabled("Fireconfig","获取参数异常" );

        }
    }
    /**
     * analytics must be set before the setUserProperty calls, since setUserProperty returns early
     * while it is null. The channel, locale and device-id user id are re-sent on every call.
     */
    @Override
    public void firebaseInit(Context context) {
        if (this.analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(context);
        }
        logInfo("firebase 初始化完成");
        setUserProperty("channel", ChannelConfig.getInstance().getChannel());
        setUserProperty("local", ChannelConfig.getInstance().getLocale());
        this.analytics.setUserId(DeviceUtils.getDeviceId2());
    }

    /**
     * Returns "" when config is not initialised, the key is empty or missing, or the read throws.
     * For example "#12" becomes "12" and "##a" becomes "#a", because only one character is
     * removed.
     */
    @Override
    public String getFireConfigValue(String key) {
        LogUtils.logDebugIfEnabled("Fireconfig","getFireConfigValue key:"+key);
        try {
            if (remoteConfig == null){
                return "";
            }
            String vlaue = remoteConfig.getString(key);
            if(TextUtils.isEmpty(vlaue)){
                return "";
            }
            // a leading "#" is stripped from the stored value
            return vlaue.startsWith("#") ?vlaue.substring(1) :vlaue;
        }catch (Exception ignore){
            ignore.printStackTrace();
        }
        return "";
    }

    /**
     * A null bundle throws inside the try and yields false. Validity means only that a
     * google.message_id key is present.
     */
    @Override
    public boolean isValidFCMBundle(Bundle bundle) {
        boolean isValid = false;
        try {
            isValid = bundle.keySet().contains("google.message_id");
        }catch (Exception igoore){

        }
        return isValid;
    }

    @Override
    public void onEventBundle(String event_id, Bundle bundle) {
        if (analytics == null){
            return;
        }
        this.analytics.logEvent(event_id,bundle);
        logInfo("firebase上报事件event_id："+event_id+" 数据:"+bundle);
    }

    /**
     * One leading underscore is removed from each key, so "_level" becomes "level". If the map
     * holds both "_a" and "a", whichever is iterated last wins. Null values are skipped. Integer,
     * Long, Double, Float and Boolean keep their type in the bundle; everything else is stored as
     * a string with "unknow" as fallback.
     */
    @Override
    public void onEventMap(String event, Map<String, Object> map) {
        Bundle bundle = new Bundle();

        if (map != null){
            for (String key : map.keySet()){
                Object value = map.get(key);
                key = key.startsWith("_") ? key.replaceFirst("_","") : key;
                if (value != null){
                    if(value instanceof Integer){
                        bundle.putInt(key, PriceFormatUtil.toInt(value));
                    }else if(value instanceof Long){
                        bundle.putLong(key, PriceFormatUtil.toLong(value));
                    } else if (value instanceof Double){
                        bundle.putDouble(key, PriceFormatUtil.toDouble(value));
                    } else if (value instanceof Float){
                        bundle.putFloat(key, PriceFormatUtil.toFloat(value));
                    } else if (value instanceof Boolean){
                        bundle.putBoolean(key, PriceFormatUtil.toBoolean(value));
                    } else if (value instanceof String){
                        bundle.putString(key, PriceFormatUtil.toStringOrDefault(value,"unknow"));
                    } else {
                        bundle.putString(key, PriceFormatUtil.toStringOrDefault(value,"unknow"));
                    }
                }
            }
        }
        onEventBundle(event, bundle);
    }

    /**
     * The id is concatenated into a String, even if the bundle stores it as another type. The
     * cm_message event with appState inactive is posted even when dispatchMessage drops the
     * message as a duplicate.
     */
    @Override
    public void receiveMessageFromBundle(Bundle bundle) {
        LogUtils.logDebugIfEnabled("COM-FirebaseProvider","receiveMessageFromBundle");
        if(isValidFCMBundle(bundle)) {
            String messageId = "" + bundle.get("google.message_id");
            Map<String,String> data = new HashMap<>();
            data.put("google.message_id",messageId);
            String cm_type = (String) bundle.get("CM_TYPE");
            String cm_action = (String) bundle.get("CM_ACTION");
            String cm_datafeild = (String) bundle.get("CM_DATAFEILD");
            if(cm_type!=null)  data.put("CM_TYPE", cm_type);
            if(cm_action!=null) data.put("CM_ACTION", cm_action);
            if(cm_datafeild!=null)data.put("CM_DATAFEILD", cm_datafeild);

            dispatchMessage(data);
            HashMap<String,Object> custom = new HashMap<>();
            custom.put("type","fcm");
            custom.put("appState", "inactive");
            BaseActivityHelper.onNewEvent("cm_message",custom,1);
        }
    }

    /**
     * Unlike the bundle path, a message without an id returns before any event is posted.
     * Otherwise the cm_message event is reported with appState active.
     */
    @Override
    public void receiveMessageFromRemoteMessage(Object message) {
        LogUtils.logDebugIfEnabled("COM-FirebaseProvider", "receiveMessageFromRemoteMessage");
        RemoteMessage remoteMessage = (RemoteMessage) message;
        String messageId = remoteMessage.getMessageId();
        if (messageId==null) return;
        Map<String,String> bundle = remoteMessage.getData();
        Map<String,String> data = new HashMap<>();
        data.put("google.message_id",messageId);
        String cm_type = bundle.get("CM_TYPE");
        String cm_action = bundle.get("CM_ACTION");
        String cm_datafeild = bundle.get("CM_DATAFEILD");
        if(cm_type != null) data.put("CM_TYPE", cm_type);
        if(cm_action != null) data.put("CM_ACTION", cm_action);
        if(cm_datafeild != null) data.put("CM_DATAFEILD", cm_datafeild);
        dispatchMessage(data);
        HashMap<String,Object> custom = new HashMap<>();
        custom.put("type","fcm");
        custom.put("appState", "active");
        BaseActivityHelper.onNewEvent("cm_message",custom,1);

    }


    /**
     * Both branches send the value to analytics. Only when shared preferences hold no value under
     * the key is the value also stored there.
     */
    @Override
    public void setUserProperty(String key, String value) {
        if (analytics == null){
            return;
        }
        if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(key, ""))) {
            analytics.setUserProperty(key, value);
            SharedPreferencesUtil.getInstance().setString(key, value);
            logInfo("firebase设置用户属性：" + key + " 数据:" + value);
        } else {
            // 预发布临时开放上报
            analytics.setUserProperty(key, value);
            logInfo("firebase设置用户属性之前本地不存在，预发布临时开放上报" + key + " 数据:" + value);
        }
    }

    /**
     * org.json drops a key whose value is null. So a message with only a type serialises as
     * {"CM_TYPE":"x"}.
     */
    private void reportCmMessage(CmMessage message){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CM_TYPE",message.getType());
            jsonObject.put("CM_ACTION",message.getAction());
            jsonObject.put("CM_DATAFEILD",message.getData());
            String  jsonmessage = jsonObject.toString();
            LogUtils.logDebugIfEnabled("COM-FirebaseProvider","==jsonmessage=="+jsonmessage);
            BaseActivityHelper.setGlobeIntent(jsonmessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void logInfo(String info) {
        LogUtils. logDebugIfEnabled("COM-FirebaseProvider", info);
    }
    /**
     * A plain holder that carries the three CM fields from dispatchMessage to reportCmMessage.
     */
    static class CmMessage {
        private String type,action,data;

        public void setType(String type) {
            this.type = type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setData(String data) {
            this.data = data;
        }
        public String getType() {
            return type;
        }
        public String getAction() {
            return action;
        }
        public String getData() {
            return data;
        }

    }


}
