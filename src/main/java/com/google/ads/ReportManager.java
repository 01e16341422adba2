package com.google.ads;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdReportManager;
import com.ads.utils.DeviceInfo;
import com.jh.sdk.AdsFacade;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;

import app.ad.config.BidVirIds;
import valvabex.EventType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AdMob 聚合子平台的上报. A child network's ad unit id is the key of its config in
 * AdsFacade.admobChildConfigs; reports go out under that child config, the same way the managers
 * report their own zones. The price of a child impression can arrive (from AdMob's paid event)
 * before or after the child reports its show, so it is saved per adzId until the show is known.
 */
public class ReportManager {
    private static ReportManager instance;

    /** adzId -> ad unit id of the child whose show is waiting for its price */
    private final Map<String, String> showIds = new ConcurrentHashMap<>();
    /** adzId -> price that came before the show */
    private final Map<String, String> showPrices = new ConcurrentHashMap<>();
    /** ad unit ids already clicked since their last show */
    private final Map<String, Boolean> clicked = new ConcurrentHashMap<>();

    /**
     * Config and time, in seconds, of the last child show. videoShowTime 0 means no close is
     * pending.
     */
    private BidVirIds videoConfig;
    private long videoShowTime = 0;
    /**
     * Seconds: the close-time cap is 3600.
     */
    private static final long ONE_HOUR_TIME = 60 * 60;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    private BidVirIds getChildConfig(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        // Spaces are removed to match the stored keys. An unknown id gives null, and the caller
        // skips the report.
        return AdsFacade.getInstance().admobChildConfigs.get(adUnitId.replaceAll(" ", ""));
    }

    private HashMap<String, Object> getReportMap(BidVirIds config) {
        HashMap<String, Object> reportMap = new HashMap<String, Object>();
        reportMap.put("adzType", config.adzType);
        reportMap.put("platformId", config.platformId);
        reportMap.put("adzId", config.adzId);
        reportMap.put("setId", config.setId);
        reportMap.put("flowGroupId", config.flowGroupId);
        reportMap.put("rotaId", config.rotaId);
        reportMap.put("adzReserved", config.adzReserved);
        reportMap.put("setReserved", config.setReserved);
        reportMap.put("flowGroupReserved", config.flowGroupReserved);
        reportMap.put("rotaReserved", config.rotaReserved);
        reportMap.put("sdkVer", 1.68);
        reportMap.put("device_memory_size", DeviceInfo.getDevMemory());
        reportMap.put("day_of_week", DeviceInfo.getDayOfWeek());
        reportMap.put("life_first", DeviceInfo.isNewUser());
        reportMap.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        // 子平台标记
        if (config.pPlatId != 0) {
            reportMap.put("isSubPlat", 1);
            reportMap.put("pPlatId", config.pPlatId);
        }
        return reportMap;
    }

    /**
     * Sends one report both ways: the query-string report and the event report. gameParam adds
     * the game's parameters (shows and clicks); show reports go out at once.
     */
    private void report(BidVirIds config, int upType, HashMap<String, Object> extra, boolean gameParam) {
        HashMap<String, Object> reportMap = getReportMap(config);
        // A separate map feeds getParam, so the game params and extras put into reportMap below
        // stay out of it.
        StringBuilder param = new StringBuilder(SdkReporter.getInstance().getParam(getReportMap(config)));
        if (gameParam) {
            param.append(SdkReporter.getInstance().getGameParam());
            reportMap.putAll(EventReportHelper.getInstance().getGameParam());
        }
        param.append("&upType=").append(upType);
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                // Each extra is appended as key=value after upType, in the HashMap's iteration
                // order.
                param.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            reportMap.putAll(extra);
        }
        SdkReporter.getInstance().reportSever(param.toString());
        reportMap.put("upType", upType);
        if (upType == 3) {
            EventReportHelper.getInstance().reportEventSeverRealTime(reportMap);
        } else {
            EventReportHelper.getInstance().reportEventSever(reportMap);
        }
    }

    public void reportRequestAdScucess(String adUnitId) {
        BidVirIds config = getChildConfig(adUnitId);
        if (config == null) {
            return;
        }
        report(config, 2, null, false);
    }

    public void reportRequestAdError(String adUnitId, int errorCode, String errorMsg) {
        BidVirIds config = getChildConfig(adUnitId);
        if (config == null) {
            return;
        }
        // Same online switch as the managers' failure report.
        if (PriceFormatUtil.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            // Only this report depends on the switch. The error event below is always sent.
            report(config, 23, null, false);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("jhsdk", "admob");
        map.put("appId", AdsFacade.getInstance().appId);
        map.put("platId", config.platformId);
        map.put("adzId", config.adzId);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);
        map.put("adzCode", config.adzCode);
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        BaseActivityHelper.onNewEvent(EventType.eventNames[6], map, new int[]{1, 4});
    }

    public void reportShowAd(String adUnitId) {
        BidVirIds config = getChildConfig(adUnitId);
        if (config == null) {
            return;
        }
        // Arms the click check. Only a FALSE entry lets reportClickAd through, so clicks on an id
        // never shown are dropped.
        clicked.put(adUnitId, false);
        report(config, 3, null, true);
        videoConfig = config;
        videoShowTime = System.currentTimeMillis() / 1000;
        // A price saved before this show is sent now and used up. Otherwise the show id waits in
        // showIds for its price.
        String price = showPrices.remove(config.adzId);
        if (!TextUtils.isEmpty(price)) {
            reportPrice(adUnitId, price);
        } else {
            showIds.put(config.adzId, adUnitId);
        }
    }

    public void reportClickAd(String adUnitId) {
        BidVirIds config = getChildConfig(adUnitId);
        // Only the first click after a show is reported.
        if (config == null || !Boolean.FALSE.equals(clicked.get(adUnitId))) {
            return;
        }
        clicked.put(adUnitId, true);
        report(config, 4, null, true);
    }

    /** The child ad unit id shown on this adzId whose price has not come yet, or null. */
    public String getShowIdValue(String adzId) {
        if (TextUtils.isEmpty(adzId)) {
            return null;
        }
        return showIds.get(adzId);
    }

    /** One price per show: the show id is used up. */
    public void reportPrice(String adUnitId, String price) {
        BidVirIds config = getChildConfig(adUnitId);
        if (config == null) {
            return;
        }
        // Clears the waiting id, so getShowIdValue returns null for this adzId until the next
        // show.
        showIds.remove(config.adzId);
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("showPrice", price);
        extra.put("priceType", 1);
        report(config, 22, extra, false);
    }

    public void saveShowPrice(String adzId, String price) {
        if (TextUtils.isEmpty(adzId) || TextUtils.isEmpty(price)) {
            return;
        }
        // Only the latest price per adzId is kept. The next show on that adzId sends it.
        showPrices.put(adzId, price);
    }

    /** Time from the last child show to its close, in seconds (at most an hour), reported once. */
    public void reportVideoCloseTime() {
        if (videoConfig == null || videoShowTime == 0) {
            return;
        }
        long closeTime = System.currentTimeMillis() / 1000 - videoShowTime;
        // Example: shown at 1 000 s and closed at 5 000 s gives 4000, which is sent as 3600.
        if (closeTime > ONE_HOUR_TIME) {
            closeTime = ONE_HOUR_TIME;
        }
        // Reset before the negative check, so a backwards clock also ends the pending close.
        videoShowTime = 0;
        if (closeTime < 0) {
            return;
        }
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("itstCloseTime", (int) closeTime);
        report(videoConfig, 13, extra, false);
    }
}
