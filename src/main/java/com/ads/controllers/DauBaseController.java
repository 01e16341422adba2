/*
 * Base for ad-zone controllers. It maps adapter classes to platform ids and sends lifecycle
 * reports for one ad zone. init reads the ADPLAT_* int fields of each class in adapters by
 * reflection and files the class under one of four id maps: waterfall, C2S, BKS or S2S. The lookup
 * methods resolve ids against those maps, so adapters must be assigned before init. Each report
 * method builds the same config fields twice, once as a query string for SdkReporter and once as a
 * map for EventReportHelper, and both carry the same upType; reSetConfig supplies that config.
 */
package com.ads.controllers;

import android.content.Context;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.ApiIdUtil;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.DeviceInfo;
import com.utils.AdsBidType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import app.ad.config.AdzConfig;

public abstract class DauBaseController {
    private String TAG = "DAUBaseController";
    protected AdsAdapterBase adapter;
    protected AdzConfig config;
    protected List<Class<?>> adapters = null;
    /**
     * Waterfall ids to adapter class; one class can sit under up to four ids (ADPLAT_ID to
     * ADPLAT_ID4), and if two classes declare the same id, the one later in adapters replaces the
     * earlier entry.
     */
    private HashMap<Integer, Class<?>> mAdapterPlatId = new HashMap<Integer, Class<?>>();
    private HashMap<Integer, Class<?>> mAdapterC2SPlatId = new HashMap<Integer, Class<?>>();
    private HashMap<Integer, Class<?>> mAdapterBKSPlatId = new HashMap<Integer, Class<?>>();
    private HashMap<Integer, Class<?>> mAdapterS2SPlatId = new HashMap<Integer, Class<?>>();

    protected String AdType;  // 广告类型
    /**
     * Starts at -1, which matches neither STATE_WATERFALL_WIN (0) nor STATE_BIDDING_WIN (1).
     */
    protected int AdState = -1;

    protected int STATE_WATERFALL_WIN = 0;
    protected int STATE_BIDDING_WIN = 1;  // 上次拉到是竞价的广告

    /**
     * Epoch milliseconds held as a double; set at construction and reset by reportRotaRequestAd,
     * and the no-argument reportRotaRequestAdSuccess measures elapsed time from it.
     */
    protected double startRotaTime = System.currentTimeMillis();// adzone 开始请求广告时间


    /**
     * Returns a fresh mutable map on every call so callers can add upType and timing keys; when
     * config is null the map is empty and the event report carries only those added keys.
     */
    private HashMap<String, Object> getHasMapParam(int pid) {
        HashMap<String, Object> reportParam = new HashMap<String, Object>();

        if (config != null) {
            reportParam.put("adzType", config.adzType);
            reportParam.put("platformId", pid);
            reportParam.put("adzId", config.adzId);
            reportParam.put("setId", config.setId);
            reportParam.put("flowGroupId", config.flowGroupId);
            reportParam.put("rotaId", config.rotaId);

            reportParam.put("adzReserved", config.adzReserved);
            reportParam.put("setReserved", config.setReserved);
            reportParam.put("flowGroupReserved", config.flowGroupReserved);
            reportParam.put("rotaReserved", config.rotaReserved);

            reportParam.put("sdkVer", 1.68);
            reportParam.put("device_memory_size", DeviceInfo.getDevMemory());
            reportParam.put("day_of_week", DeviceInfo.getDayOfWeek());
            reportParam.put("life_first", DeviceInfo.isNewUser());
            reportParam.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        }
        return reportParam;
    }

    /**
     * Same fields as getHasMapParam but serialized by SdkReporter.getParam; with a null config it
     * returns an empty string, so the caller's appended "&upType=..." is sent without any config
     * fields.
     */
    private String getParam(int pid) {
        if (config == null) {
            return "";
        }
        HashMap<String, Object> reportParam = new HashMap<String, Object>();
        reportParam.put("adzType", config.adzType);
        reportParam.put("platformId", pid);
        reportParam.put("adzId", config.adzId);
        reportParam.put("setId", config.setId);
        reportParam.put("flowGroupId", config.flowGroupId);
        reportParam.put("rotaId", config.rotaId);

        reportParam.put("adzReserved", config.adzReserved);
        reportParam.put("setReserved", config.setReserved);
        reportParam.put("flowGroupReserved", config.flowGroupReserved);
        reportParam.put("rotaReserved", config.rotaReserved);

        reportParam.put("sdkVer", 1.68);
        reportParam.put("device_memory_size", DeviceInfo.getDevMemory());
        reportParam.put("day_of_week", DeviceInfo.getDayOfWeek());
        reportParam.put("life_first", DeviceInfo.isNewUser());
        reportParam.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        return SdkReporter.getInstance().getParam(reportParam);
    }

    /**
     * Cap in seconds for the failure duration in reportRotaRequestAdFail; the success variants
     * apply the same 300-second cap as a literal.
     */
    private final double limitTime = 300; // 超过 300 秒按 300 秒上报

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + "-" + this.AdType +"-"+ msg);
    }

    /**
     * Mutates the caller's map by adding upType before handing it to EventReportHelper.
     */
    private void reportEventSever(HashMap<String, Object> params,int type){
        params.put("upType",type);
        EventReportHelper.getInstance().reportEventSever(params);
    }

    /**
     * 加载controller之后可获取 适配器id
     */
    private void setClassPlatIdMap() {
        if (adapters == null) {
            return;
        }

        // getDeclaredFields sees only fields declared on the class itself, so ids declared on a
        // superclass are not picked up.
        for (Class<?> className : adapters) {
            Field[] uFields = className.getDeclaredFields();
            if (uFields == null || uFields.length < 1) {
                continue;
            }

            for (Field field : uFields) {
                // Needed so private constants can be read; getInt(null) works only for static
                // int-compatible fields, and any other matching field throws, which is printed and
                // that id skipped.
                field.setAccessible(true);
                if ("ADPLAT_ID".equals(field.getName())
                        || "ADPLAT_ID2".equals(field.getName())
                        || "ADPLAT_ID3".equals(field.getName())
                        || "ADPLAT_ID4".equals(field.getName())) {
                    try {
                        int platId = field.getInt(null);
                        mAdapterPlatId.put(platId, className);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ADPLAT_C2S_ID".equals(field.getName())
                        || "ADPLAT_C2S_ID2".equals(field.getName())
                        || "ADPLAT_C2S_ID3".equals(field.getName())
                        || "ADPLAT_C2S_ID4".equals(field.getName())) {
                    try {
                        int platId = field.getInt(null);
                        mAdapterC2SPlatId.put(platId, className);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ADPLAT_BKS_ID".equals(field.getName())
                        || "ADPLAT_BKS_ID2".equals(field.getName())
                        || "ADPLAT_BKS_ID3".equals(field.getName())
                        || "ADPLAT_BKS_ID4".equals(field.getName())) {
                    try {
                        int platId = field.getInt(null);
                        mAdapterBKSPlatId.put(platId, className);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ADPLAT_S2S_ID".equals(field.getName())
                        || "ADPLAT_S2S_ID2".equals(field.getName())
                        || "ADPLAT_S2S_ID3".equals(field.getName())
                        || "ADPLAT_S2S_ID4".equals(field.getName())) {
                    try {
                        int platId = field.getInt(null);
                        mAdapterS2SPlatId.put(platId, className);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 从 S2S、C2S、BKS 的 platid 中获取适配器类对象
     */
    protected Class<?> getClassByBidAdPlatId(int clickplatid) {
        // Ids above 10000 are divided by 100 with integer division, e.g. 12345 becomes 123, before
        // lookup. The maps are checked in the order S2S, C2S, BKS, so an id present in several
        // resolves to S2S, and null comes back when none holds it.
        if (clickplatid > 10000) {
            clickplatid = clickplatid / 100;
        }
        if (mAdapterS2SPlatId.containsKey(clickplatid)) {
            return mAdapterS2SPlatId.get(clickplatid);
        } else if (mAdapterC2SPlatId.containsKey(clickplatid)) {
            return mAdapterC2SPlatId.get(clickplatid);
        } else if (mAdapterBKSPlatId.containsKey(clickplatid)) {
            return mAdapterBKSPlatId.get(clickplatid);
        }
        return null;
    }

    /**
     * 获取platid 对应的 竟价类型
     */
    protected AdsBidType getPlatIdBidType(int clickplatid) {
        // Uses the same normalization and lookup order as getClassByBidAdPlatId, so the type
        // returned matches the map that method would use; waterfall-only and unknown ids give WTF.
        if (clickplatid > 10000) {
            clickplatid = clickplatid / 100;
        }
        if (mAdapterS2SPlatId.containsKey(clickplatid)) {
            return AdsBidType.S2S;
        } else if (mAdapterC2SPlatId.containsKey(clickplatid)) {
            return AdsBidType.C2S;
        } else if (mAdapterBKSPlatId.containsKey(clickplatid)) {
            return AdsBidType.BKS;
        }
        return AdsBidType.WTF;
    }


    /**
     * Builds the id maps from adapters, which must already be set or the maps stay empty; repeated
     * calls overwrite entries without clearing old ones.
     */
    public void init(Context ctx) {
        setClassPlatIdMap();
    }

    /**
     * 重置配置
     */
    public void reSetConfig(AdzConfig config) {
        // Only swaps the reference; later reports read the new config, while the id maps are left
        // as they were.
        this.config = config;
        log("reSetConfig : " + this.config);
    }

    /**
     * 通知adz 竞价请求
     */
    public void reportBidderRequest() {
        // Every report method follows this pattern: a string report with upType in the query, then
        // a map report with the same upType.
        String param = getParam(0);
        param += "&upType=14";
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,14);
    }

    /**
     * 通知adz 平台返回
     */
    public void reportPlatformBack() {
        String param = getParam(0);
        param += "&upType=6";
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,6);
    }

    /**
     * 通知adz 点击了x平台的广告
     */
    public void reportPlatformClick() {
        String param = getParam(0);
        param += "&upType=12";
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,12);

    }

    /**
     * 通知adz 请求了x平台的广告
     */
    public void reportPlatformRequest() {
        String param = getParam(0);
        param += "&upType=5";
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,5);
    }

    /**
     * 通知adz 请求竞价失败
     */
    public void reportReqOutAdFail() {
        String param = getParam(0);
        param += "&upType=11";
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,11);
    }

    /**
     * 轮播开始请求广告时
     * 通知adz，轮播开始请求广告
     */
    public void reportRotaRequestAd() {
        // Reset before reporting so the next no-argument reportRotaRequestAdSuccess measures from
        // this request.
        startRotaTime = System.currentTimeMillis();
        String param = getParam(0);
        param += "&upType=7";
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,7);
    }

    /**
     * 轮播请求广告失败
     */
    public void reportRotaRequestAdFail(double rotaStartTime) {
        double rotaEndTime = System.currentTimeMillis();
        // Milliseconds to seconds, e.g. start 1000 and end 4500 give 3.5; 400 seconds would be
        // capped to 300.
        double backTime = (rotaEndTime - rotaStartTime) / 1000;
        if (backTime > limitTime) { // 超过300秒按300秒算
            backTime = limitTime;
        }
        // Locale.US keeps a dot as the decimal separator in the query string whatever the device
        // locale is.
        String strTime = String.format(Locale.US, "%.1f", backTime);
        String param = getParam(0);
        param += "&upType=9&backTime=" + strTime;
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        // The map gets the unrounded double, while the string carries the one-decimal form.
        params.put("backTime",backTime);
        reportEventSever(params,9);
    }

    /**
     * 轮播开始请求广告成功
     * 上报轮播 请求 到成功的耗时
     */
    public void reportRotaRequestAdSuccess() {
        double rotaEndTime = System.currentTimeMillis();
        // Measured from startRotaTime, e.g. 12340 ms elapsed gives 12.34, sent as "12.3" in the
        // string and 12.34 in the map; anything over 300 is sent as 300.
        double backTime = (rotaEndTime - startRotaTime) / 1000;
        if (backTime > 300) {
            backTime = 300;
        }
        String strTime = String.format(Locale.US, "%.1f", backTime);
        String param = getParam(0);
        param += "&upType=21&fillTime=" + strTime;
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        params.put("fillTime",backTime);
        reportEventSever(params,21);
    }

    /**
     * 从给定开始时间上报轮播 请求 到成功的耗时
     */
    public void reportRotaRequestAdSuccess(double rotaStartTime) {
        // Overload that measures from the caller's start time and leaves startRotaTime untouched.
        double rotaEndTime = System.currentTimeMillis();
        double backTime = (rotaEndTime - rotaStartTime) / 1000;
        if (backTime > 300) {
            backTime = 300;
        }
        String strTime = String.format(Locale.US, "%.1f", backTime);
        String param = getParam(0);
        param += "&upType=21&fillTime=" + strTime;
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        params.put("fillTime",backTime);
        reportEventSever(params,21);
    }

    /**
     * 通知adz，上一次的广告刷新展示
     */
    public void reportlLastAdShow() {
        String param = getParam(0);
        param += "&upType=" + 8;
        SdkReporter.getInstance().reportSever(param);
        HashMap<String, Object> params = getHasMapParam(0);
        reportEventSever(params,8);
    }

    /**
     * Package-private lookup in the waterfall map only, after the same over-10000 division by 100.
     * When the id is not found there but ApiIdUtil.getApiIds returns non-null for it, the lookup
     * falls back to the class at id 0, which is null if no adapter declared id 0.
     */
    Class<?> getClassByPlatId(int clickplatid) {
        if (clickplatid > 10000) {
            clickplatid = clickplatid / 100;
        }
        if (mAdapterPlatId.containsKey(clickplatid)) {
            return mAdapterPlatId.get(clickplatid);
        } else if (ApiIdUtil.getApiIds(clickplatid) != null) {
            // API 平台统一使用 platid 0 的适配器
            return mAdapterPlatId.get(0);
        }
        return null;
    }
}
