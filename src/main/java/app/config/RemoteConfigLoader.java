/*
 * Fetches the upgrade strategy from the remote config service and keeps the result both in memory
 * and in AlertConfigStore. The constructor builds the encrypted request parameters once and loads
 * any cached bean, so later fetches reuse those parameters. fetchConfig sends an async GET to the
 * "remotecfg" business domain. The callback decrypts the body, stores it in responseData and calls
 * handleConfigResponse. That method either clears the cache or saves a bean whose strategy ID is
 * new. getCurrentConfig exposes the in-memory bean, which is null until one is cached or fetched.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.update.AlertConfigStore;

import com.common.appconfig.data.ConfigBaseBean;
import com.common.appconfig.data.ConfigBean;
import com.common.appconfig.listener.HttpManager;
import com.common.appconfig.utils.DoConfigManager;
import com.common.common.UserApp;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.LogUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc : 远程配置拉取处理类
 */
public class RemoteConfigLoader {
    private final HttpManager httpManager;
    /**
     * Built once in the constructor, so version name, channel and debug mode are captured at that
     * time and sent unchanged on every fetch.
     */
    private final Map<String, String> requestParams;
    private final Context context;
    private ConfigBaseBean currentConfig;
    private String responseData;

    public RemoteConfigLoader(Context context) {
        this.context = context;
        // 初始化http请求
        httpManager = new DoConfigManager();
        // 构建请求参数
        requestParams = buildRequestParams();
        // 加载本地缓存信息
        currentConfig = AlertConfigStore.loadConfigBean(context);
    }

    /**
     * @desc 构建加密请求参数
     * @param jsonDataString String 转换成 json 字符串
     */
    private HashMap<String, String> buildEncodedParams(String jsonDataString) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // 将 json 数据进行加密, 加密后的 json 数据作为参数传递
        String encryptData = CryptoUtils.encrypt(jsonDataString);
        logDebug("getHttpHeardToJson: " + encryptData);
        // 参数字段
        paramsMap.put("ENCODE_DATA", encryptData);
        return paramsMap;
    }

    /**
     * @desc 构建请求参数列表
     */
    private HashMap<String, String> buildRequestParams() {
        String dbtId;
        String currentVersion;
        String pkg;
        String chnl;
        int isTestMode;
        // Sent as the string "1", while apiVersion is sent as the number 2.0.
        String platform = "1";
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> params = new HashMap<>();
        try {
            dbtId = ChannelInfoUtils.getInstance().getUmengAppKey();
            currentVersion = AppVersionHelper.getInstance().getVersionName(context);
            pkg = UserApp.getAppPkgName(context);
            chnl = ChannelConfig.getInstance().getGroup();
            jsonObject.put("dbtId", dbtId);
            jsonObject.put("pkg", pkg);
            jsonObject.put("currentVersion", currentVersion);
            jsonObject.put("apiVersion", 2.0d);
            jsonObject.put("chnl", chnl);
            jsonObject.put("firstPlayTime", ConfigPrefs.getFirstPlayTime(context));
            boolean isDebug = LogUtils.isDebugEnabled();
            // Debug logging on gives isTestMode 1, otherwise 0.
            isTestMode = isDebug ? 1 : 0;
            jsonObject.put("isTestMode", isTestMode);
            jsonObject.put("platform", platform);

            return buildEncodedParams(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so the request then carries an empty parameter map.
        return params;
    }

    /**
     * @desc 处理后台返回的策略信息
     */
    private void handleConfigResponse() {
        try {
            ConfigBean parsedConfig = parseConfigBean(responseData);
            // When the server reports no update, both the in-memory bean and the stored config are
            // dropped, so getCurrentConfig then returns null and no dialog can be checked.
            if (!parsedConfig.isUpdate() && context != null) {
                logDebug("没有新版本");
                currentConfig = null;
                AlertConfigStore.clearConfig(context);
                return;
            }
            // 缓存未初始化或后端信息与本地不一致, 重新保存
            if (currentConfig == null || !currentConfig.getStrategyID().equals(parsedConfig.getStrategyID())) {
                currentConfig = parsedConfig;
                AlertConfigStore.saveConfigBean(context.getApplicationContext(), currentConfig);
                AlertConfigStore.saveConfigVersion(context.getApplicationContext());
                // 重置策略类型等于 1 的方案
                if (parsedConfig.isConstraint() != 0) {
                    logDebug("策略有变，重置本地记录次数");
                    AlertConfigStore.resetAlertState(context.getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(String.format("解析配置消息出错[%s]", e.getMessage()));
        }
    }

    /**
     * @desc 解析后台返回的配置信息
     */
    private ConfigBean parseConfigBean(String jsonString) {
        ConfigBean configBean = new ConfigBean();
        try {
            JSONObject response = new JSONObject(jsonString);
            int code = response.optInt("code");
            if (code == 0) {
                JSONObject info = response.getJSONObject("data");
                if (info != null) {
                    configBean = new Gson().fromJson(info.toString(), ConfigBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorIfEnabled("DoConfig","parseJson....Error>" + e.getMessage());
        }
        return configBean;
    }

    /**
     * @desc 输出调试日志
     */
    private void logDebug(String message) {
        LogUtils.logInfoIfEnabled("DoConfig-ConfigManager", message);
    }

    /**
     * @desc 返回当前app配置信息
     */
    public ConfigBaseBean getCurrentConfig() {
        // Null until a cached bean exists or a fetch has saved one. It is also set back to null
        // after a no-update response.
        return currentConfig;
    }

    /**
     * @desc 从后台拉取配置信息
     */
    public void fetchConfig() {
        logDebug("开始检查配置~");
        final String bizDomain = DomainConfigManager.getInstance().getBizDomain("remotecfg");
        String url = bizDomain + "/DbtRemoteConfig/appUpgrade/getStrategyInfo";
        logDebug("url....>" + url);
        // 请求网络配置
        httpManager.asyncGet(url, requestParams, new HttpManager.Callback() {
            @Override
            public void onError(String e) {
                logDebug(e);
            }

            @Override
            public void onResponse(String response) {
                // A null body or a decryption that yields an empty string is ignored, which leaves
                // the previous config in place.
                if (response == null) return;
                String data = AesDecryptUtil.decrypt(response, "REPLACE_WITH_KEY", null);
                if (TextUtils.isEmpty(data)) return;
                // Kept in a field because handleConfigResponse reads the body from responseData
                // rather than taking a parameter.
                responseData = data;
                logDebug("response..>" + responseData);
                handleConfigResponse();
            }
        });
    }
}
