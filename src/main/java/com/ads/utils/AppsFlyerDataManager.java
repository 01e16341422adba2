/*
 * Serves stored AppsFlyer attribution data only while a server switch, persisted in shared
 * preferences, is on; otherwise getAppsFlyerData returns an empty string.
 */
package com.ads.utils;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * AppsFlyer 归因原始数据（随广告配置请求上传为 media）。服务器 checkMedia 为 1 时才上传。
 */
public class AppsFlyerDataManager {
    private static final String KEY_DATA = "DBT_APPSFLYER_MEDIA_DATA";
    private static final String KEY_SWITCH = "DBT_APPSFLYER_MEDIA_SWITCH";
    private static AppsFlyerDataManager instance;
    private RequestSuccessListener listener;

    public static synchronized AppsFlyerDataManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerDataManager();
        }
        return instance;
    }

    public void setRequestSuccessListener(RequestSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * The switch is persisted, so it survives restarts until the server sets it again.
     */
    public void setServerSwitch(boolean isSwitch) {
        SharedPreferencesUtil.getInstance().setBoolean(KEY_SWITCH, isSwitch);
    }

    public String getAppsFlyerData() {
        // The switch defaults to false, so until true has been stored no data is returned, even if
        // some is saved.
        if (!SharedPreferencesUtil.getInstance().getBoolean(KEY_SWITCH, false)) {
            return "";
        }
        return SharedPreferencesUtil.getInstance().getString(KEY_DATA, "");
    }

    public interface RequestSuccessListener {
        void onSuccess();
    }
}
