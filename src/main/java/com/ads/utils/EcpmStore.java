/*
 * Keeps a persisted running sum and count of shown eCPMs for each ad type, so getSpEcpmValue can
 * return their average. It also counts eCPM saves made between config requests. The first save in
 * a fresh process, or after setUpdateTimeCount(false), is not counted; each later save adds one.
 * resetEcpmUpdateTimesAndReportNewEvent sends that count as ecpm_update_times and zeroes it.
 */
package com.ads.utils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 按广告类型保存展示 eCPM 的平均值，随广告配置请求上报（interEcpm / videoEcpm），
 * 服务器据此分用户价值组。
 */
public class EcpmStore {
    private static final String KEY_ECPM_SUM = "DBT_ECPM_SUM_";
    private static final String KEY_ECPM_NUM = "DBT_ECPM_NUM_";
    private static final String KEY_UPDATE_TIMES = "DBT_ECPM_UPDATE_TIMES";
    private static EcpmStore instance;
    private boolean updateTimeCount = false;

    public static synchronized EcpmStore getInstance() {
        if (instance == null) {
            instance = new EcpmStore();
        }
        return instance;
    }

    public synchronized void saveEcpmValue(int adzType, double price) {
        // Zero or negative prices change nothing, not even the update count.
        if (price <= 0) {
            return;
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // For example, prices 2.5 then 3.5 leave the stored sum "6.0" and a count of 2.
        double sum = Double.parseDouble(sp.getString(KEY_ECPM_SUM + adzType, "0")) + price;
        sp.setString(KEY_ECPM_SUM + adzType, String.valueOf(sum));
        sp.setInt(KEY_ECPM_NUM + adzType, sp.getInt(KEY_ECPM_NUM + adzType, 0) + 1);
        // 上次请求配置后 eCPM 有更新，计数
        if (updateTimeCount) {
            sp.setInt(KEY_UPDATE_TIMES, sp.getInt(KEY_UPDATE_TIMES, 0) + 1);
        }
        updateTimeCount = true;
    }

    /**
     * 平均 eCPM，保留 4 位小数；没有展示记录时为 "0"
     */
    public synchronized String getSpEcpmValue(int adzType) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        int num = sp.getInt(KEY_ECPM_NUM + adzType, 0);
        if (num <= 0) {
            return "0";
        }
        double sum = Double.parseDouble(sp.getString(KEY_ECPM_SUM + adzType, "0"));
        // Continuing that example, the average prints as 3.0000; the ENGLISH locale keeps a dot as
        // the decimal separator.
        return String.format(Locale.ENGLISH, "%.4f", sum / num);
    }

    public synchronized void setUpdateTimeCount(boolean updateTimeCount) {
        this.updateTimeCount = updateTimeCount;
    }

    /**
     * 请求配置前：把两次请求之间 eCPM 的更新次数上报后清零
     */
    public synchronized void resetEcpmUpdateTimesAndReportNewEvent() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        int times = sp.getInt(KEY_UPDATE_TIMES, 0);
        // With no counted updates, nothing is sent and nothing is cleared.
        if (times <= 0) {
            return;
        }
        sp.setInt(KEY_UPDATE_TIMES, 0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("times", times);
        StatisticUtils.onNewEvent("ecpm_update_times", map, 1);
    }
}
