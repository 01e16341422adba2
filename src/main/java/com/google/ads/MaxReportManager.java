/*
 * Reports the lifecycle of MAX-mediated ads per sub-platform pid: request, fill, failure, show,
 * click, video completion, impression price and close time. Each public method first resolves the
 * pid to a child config and silently stops when there is none. It then hands report() an upType
 * code, and report() builds both the query-string report for SdkReporter and the event map for
 * EventReportHelper from the same config fields. Request timestamps kept per pid feed the fill and
 * failure durations. The last-show pid and its second timestamp, set by reportShowAd and
 * reportPrice, feed reportVideoCloseTime.
 */
package com.google.ads;

import android.text.TextUtils;

import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.DeviceInfo;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatUtil;
import com.jh.sdk.AdsFacade;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;

import java.util.HashMap;
import java.util.Locale;

import app.ad.config.BidVirIds;

/**
 * MAX 子平台上报：MAX 聚合里由其他网络（含自定义适配器）填充的广告，按子平台广告位 pid
 * 查 AdsFacade.admobChildConfigs 的子配置上报（pid 没有子配置时不上报）。
 */
public class MaxReportManager {
    private static final String TAG = "MaxReportManager ";
    private static final int SUB_PLAT_MAX = 3; // MAX 子平台标识
    /**
     * Upper bound, in seconds, on the fill and failure durations.
     */
    private static final double LIMIT_TIME = 300;

    private static MaxReportManager instance;

    /**
     * pid → wall-clock millis of its latest request; a new request for the same pid overwrites the
     * entry.
     */
    private final HashMap<String, Long> requestTimes = new HashMap<>();
    private String lastShowPid;
    /**
     * Zero means no show is waiting for a close report.
     */
    private long lastShowTime = 0; // 秒

    public static MaxReportManager getInstance() {
        // Lazy creation with a second null check inside the lock, so two threads racing past the
        // first check do not each build an instance.
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + msg);
    }

    private BidVirIds getChildConfig(String pid) {
        // A null child-config map on AdsFacade is treated like an unknown pid.
        if (TextUtils.isEmpty(pid) || AdsFacade.getInstance().admobChildConfigs == null) {
            return null;
        }
        // Keys are stored without spaces (AdConfigManager.getVirIdKey).
        BidVirIds childConfig = AdsFacade.getInstance().admobChildConfigs.get(pid.replaceAll(" ", ""));
        if (childConfig == null) {
            log("no child config for pid " + pid);
        }
        return childConfig;
    }

    /**
     * Builds a fresh map on each call, so report() can use one copy for the URL and add to another
     * for the event without the two sharing entries.
     */
    private HashMap<String, Object> getReportMap(BidVirIds childConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", childConfig.adzType);
        map.put("platformId", childConfig.platformId);
        map.put("adzPlat", childConfig.adzPlat);
        map.put("adIdVals", childConfig.virId);
        // The event key differs from the field name: virId goes out as adIdVals.
        map.put("adzId", childConfig.adzId);
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        map.put("adzReserved", childConfig.adzReserved);
        map.put("setReserved", childConfig.setReserved);
        map.put("flowGroupReserved", childConfig.flowGroupReserved);
        map.put("rotaReserved", childConfig.rotaReserved);
        map.put("sdkVer", 1.68);
        map.put("device_memory_size", DeviceInfo.getDevMemory());
        map.put("day_of_week", DeviceInfo.getDayOfWeek());
        map.put("life_first", DeviceInfo.isNewUser());
        map.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        return map;
    }

    /**
     * Sends one report both ways: the URL (with extra query text) and the event map (with the
     * sub-platform fields and extra values). Shows (upType 3) go out in real time.
     */
    private void report(BidVirIds childConfig, int upType, String extraQuery, HashMap<String, Object> extraEvent, boolean withGameParam) {
        // Query text is the config fields, then the optional game parameters, then upType, then
        // the caller's extra text, which must start with '&'.
        String url = SdkReporter.getInstance().getParam(getReportMap(childConfig))
                + (withGameParam ? SdkReporter.getInstance().getGameParam() : "")
                + "&upType=" + upType + extraQuery;
        SdkReporter.getInstance().reportSever(url); // 广告上报

        HashMap<String, Object> gameParam = getReportMap(childConfig);
        if (withGameParam) {
            gameParam.putAll(EventReportHelper.getInstance().getGameParam());
        }
        if (extraEvent != null) {
            gameParam.putAll(extraEvent);
        }
        // Put after the game and caller values, so these three keys win over same-named entries
        // from those maps.
        gameParam.put("isSubPlat", SUB_PLAT_MAX);
        gameParam.put("pPlatId", childConfig.pPlatId);
        gameParam.put("upType", upType);
        // upType 3 is a show; every other code goes through the regular event path.
        if (upType == 3) {
            EventReportHelper.getInstance().reportEventSeverRealTime(gameParam);
        } else {
            EventReportHelper.getInstance().reportEventSever(gameParam);
        }
    }

    /** Seconds since the request for pid, capped at 300; -1 if there was none. */
    private double getTimeSinceRequest(String pid) {
        Long start = requestTimes.get(pid);
        if (start == null) {
            return -1;
        }
        // Example: a request 2,340 ms ago gives 2.34, and one 400 s ago is capped to 300.
        double time = (System.currentTimeMillis() - start) / 1000d;
        return Math.min(time, LIMIT_TIME);
    }

    //广告请求
    public void reportRequestAd(String pid) {
        // Stamped before the config check, so fill and failure times exist for every requested
        // pid.
        requestTimes.put(pid, System.currentTimeMillis());
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        // upType 1 marks a request; no game parameters are attached.
        report(childConfig, 1, "", null, false);
    }

    //广告请求成功
    public void reportRequestAdScucess(String pid) {
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        double fillTime = getTimeSinceRequest(pid);
        HashMap<String, Object> event = new HashMap<>();
        event.put("fillTime", fillTime);
        // The URL gets one decimal in US format, so 2.34 becomes "2.3" and always uses a dot. The
        // event keeps the unrounded double. A pid never requested sends -1, shown as "-1.0".
        report(childConfig, 2, "&fillTime=" + String.format(Locale.US, "%.1f", fillTime), event, false);
    }

    /**
     * Like the main platform's report, the failure goes out only when the online switch
     * REPORT_REQUEST_AD_FAIL is on.
     */
    public void reportRequestAdError(String pid, int errorCode, String errorMsg) {
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        log("reportRequestAdError pid " + pid + " code " + errorCode + " msg " + errorMsg);
        // A missing or unparsable switch value counts as off; the failure has already been logged
        // above.
        if (!PriceFormatUtil.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            return;
        }
        double backTime = getTimeSinceRequest(pid);
        HashMap<String, Object> event = new HashMap<>();
        event.put("backTime", backTime);
        // upType 23 marks a failure; backTime is measured the same way as fillTime.
        report(childConfig, 23, "&backTime=" + String.format(Locale.US, "%.1f", backTime), event, false);
    }

    //广告展示
    public void reportShowAd(String pid) {
        // Marked even when the pid has no child config, so the close timer follows every show.
        setLastShow(pid);
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        // Show, click and completion (upTypes 3, 4 and 16) are the reports that carry game
        // parameters.
        report(childConfig, 3, "", null, true);
    }

    //广告点击
    public void reportClickAd(String pid) {
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        report(childConfig, 4, "", null, true);
    }

    //视频播放完成
    public void reportVideoCompleted(String pid) {
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        report(childConfig, 16, "", null, true);
    }

    /**
     * The price is MAX's impression revenue in micros, as text. The impression also marks the
     * shown child ad whose close time reportVideoCloseTime reports.
     */
    public void reportPrice(String pid, String price) {
        setLastShow(pid);
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        // The URL carries the price text as received, while the event gets it parsed to a double.
        event.put("showPrice", PriceFormatUtil.toDouble(price));
        event.put("priceType", 1);
        report(childConfig, 22, "&showPrice=" + price + "&priceType=1", event, false);
    }

    private void setLastShow(String pid) {
        lastShowPid = pid;
        // Whole seconds. A show at 100.9 s and a close at 101.1 s therefore report 101 − 100 = 1.
        lastShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 上报子平台视频关闭时长（秒）：from the last shown child ad to now, once per show.
     */
    public void reportVideoCloseTime() {
        long closeTime = System.currentTimeMillis() / 1000;
        long dval = closeTime - lastShowTime;
        String pid = lastShowPid;
        // With no pending show, or with a clock that moved backwards, nothing is sent; in the
        // backwards case the pending show stays set.
        if (lastShowTime == 0 || dval < 0) {
            return;
        }
        // Cleared before the config lookup, so one close call uses up the show even when its pid
        // has no child config.
        lastShowTime = 0;
        BidVirIds childConfig = getChildConfig(pid);
        if (childConfig == null) {
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("itstCloseTime", dval);
        // upType 13. For example, a show at second 1000 and a close at second 1045 send
        // itstCloseTime=45.
        report(childConfig, 13, "&itstCloseTime=" + dval, event, false);
    }
}
