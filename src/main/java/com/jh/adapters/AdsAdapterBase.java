/*
 * Base class for one ad-platform adapter: it holds the adapter's load state, bidding prices and
 * platform/zone configs, runs a one-shot request timeout, and sends lifecycle reports. Subclasses
 * call reportRequestAd when a request starts, then reportRequestAdScucess or reportRequestAdFail,
 * and later reportShowAd, reportClickAd and reportVideoCompletedAd. The canReport* flags are armed
 * by these calls and cleared by startTimer, so click, video-complete, request-error and show-error
 * reports go out at most once per cycle. Most reports are sent twice: as a query string through
 * SdkReporter.reportSever and as a map through EventReportHelper tagged with an upType code.
 * adzConfig and adPlatConfig must be assigned, for example through reSetConfig, before any getter
 * or report reads them.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.statistic.GameInfoProvider;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.statistic.StatisticReporter;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.jh.biddingkit.utils.BiddingThreadUtil;
import com.jh.sdk.AdsFacade;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.DeviceInfo;
import com.ads.utils.EcpmStore;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import app.ad.config.AdPlatConfig;
import app.ad.config.AdzConfig;

/**
 * Subclasses implement the abstract request, show and lifecycle callbacks; the concrete methods
 * below read adzConfig and adPlatConfig, which are null until reSetConfig assigns them.
 */
public abstract class AdsAdapterBase {

    public abstract void finish();

    public abstract void requestTimeOut();

    public abstract boolean handle(int whichLayer);

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int errorCode, String error);

    public abstract void notifyClickAd();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * Starts at -1, the same value as FIRST_START; within this class only setStateStart writes it,
     * and getStateRequest, getStateStart and getStateSuccess compare it with the constants below.
     */
    protected int mState = -1;

    public static int FIRST_START = -1;
    public static int STATE_START = 0;
    public static int STATE_FAIL = 2;
    public static int STATE_SUCCESS = 1;
    public static int STATE_REQUEST = 3;

    // 缓存
    protected double startRequestTime = System.currentTimeMillis();
    // 轮播
    protected double startRotaRequestTime = System.currentTimeMillis();

    /**
     * Parallel arrays: when a persisted counter equals the count at index i, the level at index i
     * is reported, e.g. the 5th show matches index 2 and reports level 3; counts between
     * thresholds report nothing.
     */
    private static final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    protected Context ctx; // 上下文
    protected AdPlatConfig adPlatConfig;
    protected AdzConfig adzConfig;
    /**
     * One-thread scheduler that startTimer creates fresh each time and stopTimer shuts down; null
     * whenever no timeout is pending.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;

    /**
     * Optional receiver for request, show and click callbacks; when it is null the report methods
     * skip the callbacks.
     */
    protected AdListener2 mReaAdListener;
    public String biddingServerId = ""; // 竞价服务id
    /**
     * Set to true by the timeout task in startTimer; nothing in this class resets it.
     */
    protected boolean isTimeOut = false; // 请求超时
    protected boolean isBidTimeOut = false; // 竞价返回超时
    protected boolean canReportClick = false; // 是否可用上报点击
    protected boolean canReportVideoCompleted = false; // 是否可用上报视频完成
    protected boolean canReportRequestError = false; // 是否可用上报错误
    protected boolean canReportShowError = false; // 是否可用上报展示报错

    /**
     * Milliseconds used by startTimer(); a negative value makes startTimer log and return without
     * scheduling anything.
     */
    protected int reqOutTime = 2000; // 默认请求超时
    protected boolean canReportData = true; // 控制上报数据配置开关
    protected boolean canReportBidding = true; // 竞价上报数据配置开关
    /**
     * Upper bound applied to the configured show timeout in getShowOutTime; the value from
     * getCostomShowOutTime is not capped by it.
     */
    protected static final int MAX_SHOW_OUT_TIME = 10; // 展示超时时间上限（秒）
    protected int mShowOutTime = 2; // 2s展示超时时间

    /**
     * WTF marks a non-bidding adapter; isBidding, getAdPrice, getShowPrice and
     * reportAdvAppPurchase all branch on this.
     */
    private AdsBidType bidType = AdsBidType.WTF; // 竞价类型
    protected double floorPrice = 0; // 自身的阀值,默认为0
    protected double biddingPrice = 0; // 竞价价格
    /**
     * losePrice and losePlat are written into every show report by reportShow; losePlat stays -1
     * until setLosePlat is called.
     */
    public double losePrice = 0; // 竞价失败-对方的竞价价格
    public int losePlat = -1; // 竞价失败-平台id
    // 上报时长上限（秒）
    private final double limitTime = 300;

    public static final int ADPLAT_ID = 0;

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /**
     * A bidding adapter reports the price set through setBidAdPrice; any other adapter reports the
     * fixed price from its platform config.
     */
    public Double getAdPrice() {
        if (isBidding()) {
            return biddingPrice;
        } else {
            return adPlatConfig.price;
        }
    }

    public Double getShowNumPercent() {
        return 0d;
    }

    /**
     * 用于优先排序：(优先级 + 权重) * 100 + 平台id / 1000000
     */
    public double getAdPriorityPercent() {
        double newPercent;
        // Priority dominates, weight comes next, and the platform id adds a small tie-breaker;
        // e.g. priority 2, percent 0.5, platId 123 gives (2 + 0.5) * 100 + 0.000123 = 250.000123.
        newPercent = (getAdPriority() + adPlatConfig.percent) * 100 + getAdPlatId() / 1000000.0;
        return newPercent;
    }

    // 设置竞价类型
    public void setBiddingType(AdsBidType bidType) {
        this.bidType = bidType;
    }

    // 返回 竞价类型
    public AdsBidType getBiddingType() {
        return bidType;
    }

    public boolean isBidding() {
        return bidType != AdsBidType.WTF;
    }

    // 获得 竞价的serverid
    public String getBiddingServerId() {
        return biddingServerId;
    }

    // 设置 竞价的serverid
    public void setBiddingServerId(String serverId) {
        this.biddingServerId = serverId;
    }

    // 是否预加载竞价
    protected boolean isPreLoadBid() {
        return false;
    }

    // 设置竞价价格
    public void setBidAdPrice(double price) {
        biddingPrice = price;
    }

    public void setFloorPrice(String price) {
        floorPrice = PriceFormatUtil.toDouble(price);
    }

    public void setReqOutTime(int time) {
        reqOutTime = time;
    }

    // 竞价结果
    public void onBidResult(BidModels.BidResult result) {
    }

    // 底价组装竞价
    public BidModels.BidRequest handleBidder() {
        // Returns no bid request unless a bidding subclass overrides this.
        return null;
    }

    /*
     * 是否缓存请求
     */
    public boolean isCacheRequest() {
        // True makes fill and failure durations count from startRequestTime; false makes them
        // count from startRotaRequestTime.
        return true;
    }

    public void addFullScreenView() {
    }

    /*
     * 获取广告状态
     */
    public int getState() {
        return mState;
    }

    public void stopLoad() {
    }

    /*
     * 是否请求中
     */

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    /*
     * 是否开始
     */
    public boolean getStateStart() {
        return mState == STATE_START;
    }

    public void setStateStart() {
        mState = STATE_START;
    }

    // 轮播请求结果回调
    public void setReaAdListener(AdListener2 listener) {
        mReaAdListener = listener;
    }

    /*
     * 是否加载成功
     */
    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    /*
     * 接收竞价结果
     */
    public void receiveBidResult(boolean isWin, double loseBid, String currency, Map<String, Object> extra) {
    }

    public void setLosePrice(double losePrice) {
        this.losePrice = losePrice;
    }

    public double getLosePrice() {
        return this.losePrice;
    }

    public void setLosePlat(int losePlat) {
        this.losePlat = losePlat;
    }

    public int getLosePlat() {
        return losePlat;
    }

    public void resetBidShowNumCount() {
    }


    public boolean onBackPressed() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void switchRootView(View view) {

    }

    public void startShowAd() {

    }

    public void onShowDelay() {

    }

    // 竞价获胜失败结果上报 (win,url,lurl,price,seatId)
    public void notifyDisplayWinner(boolean isWinner, String winnerurl, String loserUrl, double price, String bidPlat){
        // The work runs on the bidding thread pool, so the HTTP call never blocks the caller; the
        // winner URL is sent unchanged, and only the loser URL gets its placeholders filled.
        BiddingThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String reportUrl;
                if(isWinner){
                    reportUrl = winnerurl;
                }else {
                    reportUrl = loserUrl;

                    //如果有地址上报
                    if (!TextUtils.isEmpty(loserUrl)){
                        //如果有平台ID替换
                        if (reportUrl.contains("${AUCTION_SEAT_ID}")) {
                            // The seat-id placeholder receives the winning platform passed in as
                            // bidPlat.
                            reportUrl = reportUrl.replace("${AUCTION_SEAT_ID}", bidPlat);
                        }

                        //如果有价格替换
                        if (!TextUtils.isEmpty(reportUrl) && reportUrl.contains("${AUCTION_PRICE}")) {
                            // The price is multiplied by 1000 before formatting, e.g. price 0.0025
                            // becomes 2.5 in the URL.
                            String priceStr = PriceFormatUtil.doubleToString(price * 1000, "");
                            reportUrl = reportUrl.replace("${AUCTION_PRICE}", priceStr);
                        }
                    }
                }

                // An empty or null URL, from either branch, sends nothing.
                if (!TextUtils.isEmpty(reportUrl)) {
                    net.quadavex.UrlRequester.get(reportUrl,1000);
                }
            }
        });

    }

    /**
     * ReqCallBack(true) comes from reportRequestAdScucess and reportWaterFallSuccess,
     * ReqCallBack(false) from reportRequestAdFail, ShowCallBack from reportShowAd, and
     * ClickCallBack from the first armed reportClickAd.
     */
    public interface AdListener2 {
        void ReqCallBack(Boolean success);

        void ShowCallBack();

        void ClickCallBack();
    }

    /**
     * Shared-preferences key that setUnityShowFlag sets to true.
     */
    protected final String UNITY_IS_SHOW_FLAG = "UNITY_IS_SHOW_FLAG";

    @Override
    public Object clone() {
        AdsAdapterBase adsAdapterBase = null;
        try {
            adsAdapterBase = (AdsAdapterBase) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return adsAdapterBase;
    }

    // 开始定时器，超时则显示失败
    public void startTimer() {
        startTimer(reqOutTime);
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    // 停止定时器
    public void stopTimer() {
        // shutdownNow cancels the pending timeout task so it cannot fire after a result arrives;
        // clearing the field lets startTimer and stopTimer be called again safely.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    public AdsAdapterBase() {
    }

    /**
     * ActivityResult 回调方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startTimer(int time) {
        // A negative delay is rejected; zero is accepted and fires the timeout right away.
        if (time < 0) {
            AdTestUtil.LogE("startTimer time < 0");
            return;
        }

        // A new request cycle begins, so click, video, request-error and show-error reports from
        // the previous ad are disabled until reportRequestAd, reportRequestAdScucess,
        // reportWaterFallSuccess or reportShow re-arms them.
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;

        // Any earlier timer is cancelled first, so at most one timeout is pending per adapter.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        // If stopTimer is not called within the delay, this task runs on the scheduler thread. It
        // sets isTimeOut, sends the upType 10 report, then calls notifyRequestAdFail and
        // requestTimeOut, in that order.
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // 超时：上报并通知请求失败
                isTimeOut = true;
                reportTimeOutFail();
                notifyRequestAdFail("requestTimeOut");
                requestTimeOut();
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    protected void setRotaRequestTime() {
        // Start point for durations when isCacheRequest returns false.
        startRotaRequestTime = System.currentTimeMillis();
    }

    protected int getSubPlat() {
        return 0;
    }

    protected int getParentId() {
        return 0;
    }

    /**
     * Both keys are added only when the sub-platform and parent id are both non-zero; the base
     * getters return 0, so nothing is added unless a subclass overrides them.
     */
    protected void setChildConfigParam(HashMap<String, Object> param) {
        int isSubPlat = getSubPlat();
        int pPlat = getParentId();
        if (isSubPlat != 0 && pPlat != 0) {
            param.put("isSubPlat", isSubPlat);
            param.put("pPlatId", pPlat);
        }
    }

    /**
     * 上报日志
     */
    private String getReportParam() {
        // Builds the shared fields, and SdkReporter.getParam turns them into the query string to
        // which each report appends its own &upType and extras.
        HashMap<String, Object> param = new HashMap<>();
        param.put("adzType", adzConfig.adzType);
        param.put("platformId", adPlatConfig.platId);
        param.put("adzId", adzConfig.adzId);
        param.put("setId", adzConfig.setId);
        param.put("flowGroupId", adzConfig.flowGroupId);
        param.put("rotaId", adzConfig.rotaId);
        param.put("adzReserved", adzConfig.adzReserved);
        param.put("setReserved", adzConfig.setReserved);
        param.put("flowGroupReserved", adzConfig.flowGroupReserved);
        param.put("rotaReserved", adzConfig.rotaReserved);
        param.put("sdkVer", 1.68);
        param.put("device_memory_size", DeviceInfo.getDevMemory());
        param.put("day_of_week", DeviceInfo.getDayOfWeek());
        param.put("life_first", DeviceInfo.isNewUser());
        param.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());

        return SdkReporter.getInstance().getParam(param);
    }

    public String getBannerClickPos() {
        return "";
    }

    /**
     * Map form of the same fields plus adzPlat and adIdVals; a new map is built on every call, so
     * callers can add keys freely.
     */
    private HashMap<String, Object> getReportHasMapParam() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("adzType", adzConfig.adzType);
        param.put("platformId", adPlatConfig.platId);
        param.put("adzPlat", adPlatConfig.adzPlat);
        param.put("adIdVals", adPlatConfig.adIdVals);
        param.put("adzId", adzConfig.adzId);
        param.put("setId", adzConfig.setId);
        param.put("flowGroupId", adzConfig.flowGroupId);
        param.put("rotaId", adzConfig.rotaId);
        param.put("adzReserved", adzConfig.adzReserved);
        param.put("setReserved", adzConfig.setReserved);
        param.put("flowGroupReserved", adzConfig.flowGroupReserved);
        param.put("rotaReserved", adzConfig.rotaReserved);
        param.put("sdkVer", 1.68);
        param.put("device_memory_size", DeviceInfo.getDevMemory());
        param.put("day_of_week", DeviceInfo.getDayOfWeek());
        param.put("life_first", DeviceInfo.isNewUser());
        param.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        return param;
    }

    /**
     * Same fields as above, but the platform id, adzPlat and ad ids come from the arguments, so a
     * bid for another platform can be reported through this adapter's zone.
     */
    private HashMap<String, Object> getReportHasMapParam(int platId, int adzPlat, String adIdVals) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("adzType", adzConfig.adzType);
        param.put("platformId", platId);
        param.put("adzPlat", adzPlat);
        param.put("adIdVals", adIdVals);
        param.put("adzId", adzConfig.adzId);
        param.put("setId", adzConfig.setId);
        param.put("flowGroupId", adzConfig.flowGroupId);
        param.put("rotaId", adzConfig.rotaId);
        param.put("adzReserved", adzConfig.adzReserved);
        param.put("setReserved", adzConfig.setReserved);
        param.put("flowGroupReserved", adzConfig.flowGroupReserved);
        param.put("rotaReserved", adzConfig.rotaReserved);
        param.put("sdkVer", 1.68);
        param.put("device_memory_size", DeviceInfo.getDevMemory());
        param.put("day_of_week", DeviceInfo.getDayOfWeek());
        param.put("life_first", DeviceInfo.isNewUser());
        param.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        return param;
    }

    public int getShowOutTime() {
        // Result in milliseconds: custom 2 with config 5 gives 5000; custom 2 with config 15 is
        // capped to 10000; custom 8 with config 5 keeps the custom value, giving 8000.
        int showOutTime = getCostomShowOutTime();
        int xmlShowOutTime = adPlatConfig.showOutTime;
        if (showOutTime <= xmlShowOutTime) {
            if (xmlShowOutTime > MAX_SHOW_OUT_TIME) {
                xmlShowOutTime = MAX_SHOW_OUT_TIME;
            }
            showOutTime = xmlShowOutTime;
        }
        return showOutTime * 1000;
    }

    public int getCostomShowOutTime() {
        return mShowOutTime;
    }

    public int getCostomSkipOutTime() {
        return 0;
    }

    public int getRotaTimeOut() {
        // A custom skip time larger than the config value is returned as it stands; otherwise the
        // config value is multiplied by 1000, e.g. base 0 with config 3 gives 3000.
        int skipOutTime = getCostomSkipOutTime();
        int xmlSkipOutTime = adPlatConfig.rotaTimeout;
        if (skipOutTime > xmlSkipOutTime) {
            return skipOutTime;
        }
        return xmlSkipOutTime * 1000;
    }

    //---------------点击上报的逻辑
    public void adsOnNewEventError(int eventId, int errorCode, String errMsg) {
        // Event 6, the request error, is dropped when the game-info provider reports events as
        // disabled; event 7, the show error, is not filtered here.
        if ((eventId == 6) && !GameInfoProvider.getInstance().isEventEnabled()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // jhsdk_key has two entries, so adzUnionType must be 0 or 1.
        map.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        map.put("appId", AdsFacade.getInstance().appId);
        map.put("adzId", adzConfig.adzId);
        map.put("platId", adPlatConfig.platId);
        map.put("adzCode", adzConfig.adzCode);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errMsg);
        map.putAll(GameInfoProvider.getInstance().getParams());
        // The event name is looked up by id in valvabex.EventType.eventNames, so eventId must be a
        // valid index of that array.
        StatisticUtils.onNewEvent(valvabex.EventType.eventNames[eventId], map, new int[]{1, 4});
    }

    public void adsOnNewEvent(int eventId) {
        adsOnNewEvent(eventId, 0);
    }

    /**
     * Initialized when the instance is constructed, so it is ready before any report method
     * indexes it.
     */
    private String[] jhsdk_key = new String[]{"dbt", "admob"};

    // 配置信息如果有变化 重设
    public void reSetConfig(AdzConfig adzConfig, AdPlatConfig adPlatConfig) {
        // Only the references are replaced; reports made afterwards read the new configs.
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    public void adsOnNewEvent(int eventId, int reClick) {
        // Only ids 2 to 5 produce an event; ids 0 and 1, passed by reportRequestAd and
        // reportRequest, are dropped here.
        if (eventId == 2 ||
                eventId == 3 || eventId == 4 || eventId == 5) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
            map.put("appId", AdsFacade.getInstance().appId);
            map.put("adzId", adzConfig.adzId);
            map.put("platId", adPlatConfig.platId);
            map.put("adzCode", adzConfig.adzCode);
            map.put("setId", adzConfig.setId);
            map.put("flowGroupId", adzConfig.flowGroupId);
            map.put("rotaId", adzConfig.rotaId);
            // The show event adds the zone type, and the click event adds reClick: 1 for a
            // repeated or unarmed click, 0 for the first armed click.
            if (eventId == 2) {
                map.put("adz_type", adzConfig.adzType);
            }
            if (eventId == 3) {
                map.put("reClick", reClick);
            }
            map.putAll(GameInfoProvider.getInstance().getParams());
            StatisticUtils.onNewEvent(valvabex.EventType.eventNames[eventId], map, new int[]{1, 4});
        }
    }

    private void handleAdsLevel(Context app, String key) {
        // The counter is stored in shared preferences under the key, so it survives restarts and
        // grows by one on each call; after 1000 no threshold matches again.
        int clickNum = SharedPreferencesUtil.getInstance().getInt(key, 0);
        clickNum = clickNum + 1;
        SharedPreferencesUtil.getInstance().setInt(key, clickNum);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (clickNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(app, key, ads_clcik_levels[i]);
                return;
            }
        }
    }

    /**
     * The level is sent through three statistics channels; the simple-event name is the key plus
     * the level, e.g. inters_show_level_3.
     */
    private static void onEventByAdsClickNum(Context app, String key, int level) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        PurchaseStatistics.reportEvent(key, map, 1);
        String statisticsKey = key + "_" + level;
        StatisticReporter.onEvent(statisticsKey);
        StatisticInitializer.logSimpleEvent(statisticsKey);
    }

    //---------------点击上报的逻辑 end

    private void setUnityShowFlag() {
        // Integer division by 100 turns the parent id into a group number; only the three listed
        // groups set the flag, and the base getParentId of 0 never does.
        int platId = getParentId() / 100;
        if (platId == 642 || platId == 244 || platId == 227) {
            SharedPreferencesUtil.getInstance().setBoolean(UNITY_IS_SHOW_FLAG, true);
        }
    }

    protected void reportRequestAd() {
        // The start time and the error flag are set even when reporting is off, so later durations
        // stay right and the first failure of this cycle can still report.
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        if (!canReportData) { //上报策略
            return;
        }
        String param = getReportParam();
        String upType = "&upType=1"; // 请求
        reportSever(param + upType);
        adsOnNewEvent(0);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 1);
    }

    protected void reportRequest() {
        double time;
        // Duration in seconds with one decimal: 12345 ms becomes 12.345, then "12.3"; anything
        // longer than 300 s is reported as 300.
        if (isCacheRequest()) {
            time = System.currentTimeMillis() - startRequestTime;
        } else {
            // 轮播时间
            time = System.currentTimeMillis() - startRotaRequestTime;
        }
        time /= 1000f;
        if (time > limitTime) {
            time = limitTime;
        }
        String timeFormat = String.format(Locale.US, "%.1f", time);
        String fillTime = "&fillTime=" + timeFormat; //广告填充时长
        String param = getReportParam();
        String upType = "&upType=2"; // 请求成功
        reportSever(param + upType + fillTime);

        adsOnNewEvent(1);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        // The map channel receives the unrounded seconds, while the query string carries the
        // one-decimal text.
        reportParam.put("fillTime", time);
        reportEventSever(reportParam, 2);
    }

    protected void reportRequestAdFail(String error) {
        // The listener is told before any gating, so it hears about each failure even when the
        // report itself is skipped.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
        if (!canReportRequestError) {
            return;
        }
        // Clearing the flag limits this cycle to one failure report until reportRequestAd re-arms
        // it.
        canReportRequestError = false;

        if (!canReportData) { //上报策略
            return;
        }

        // The duration report (upType 23) runs only when the online parameter parses as true, and
        // it defaults to false; the error event below is sent in either case.
        boolean isReportBackTime = PriceFormatUtil.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (isReportBackTime) {
            double time;
            if (isCacheRequest()) {
                time = System.currentTimeMillis() - startRequestTime;
            } else {
                // 轮播时间
                time = System.currentTimeMillis() - startRotaRequestTime;
            }
            time /= 1000f;
            if (time > limitTime) {
                time = limitTime;
            }
            String timeFormat = String.format(Locale.US, "%.1f", time);
            String backTime = "&backTime=" + timeFormat; //请求失败返回时长
            String param = getReportParam();
            String upType = "&upType=23"; // 请求失败
            reportSever(param + upType + backTime);

            HashMap<String, Object> reportParam = getReportHasMapParam();
            reportParam.put("backTime", time);
            reportEventSever(reportParam, 23);
        }
        adsOnNewEventError(6, 0, error);

    }

    protected void reportRequestAdScucess() {
        // Arming the show-error flag here lets one show failure be reported for this loaded ad.
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        if (!canReportData) { //上报策略
            return;
        }
        reportRequest();
    }

    protected void reportShow(String ecpm, int showType) { // 显示成功的上报

        // A successful show arms exactly one click report and one video-complete report.
        canReportClick = true;
        canReportVideoCompleted = true;

        HashMap<String, Object> reportParam = getReportHasMapParam();

        //竞价 ，价格从竞价结果中获取
        String winPriceTemp = String.format(Locale.US, "%.8f", getAdPrice());
        String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
        String losePlat = String.valueOf(getLosePlat());

        winPriceMap.put("winPrice", winPriceTemp);//该值放入winPriceMap
        winPriceMap.put("losePrice", losePrice);
        winPriceMap.put("losePlat", losePlat);

        reportSever(getReportParam() + SdkReporter.getInstance().getGameParam() + "&upType=3"
                + "&winPrice=" + winPriceTemp + "&losePrice=" + losePrice + "&losePlat=" + losePlat);

        reportParam.putAll(EventReportHelper.getInstance().getGameParam());
        reportParam.putAll(winPriceMap);

        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 3);

        // The show price is saved even when it is 0; the revenue and showPrice reports go out only
        // for cache requests with a positive price.
        double price = getShowPrice();
        EcpmStore.getInstance().saveEcpmValue(adzConfig.adzType, price);
        if (isCacheRequest() && price > 0) {
            reportAdvAppPurchase(price);
            reportAdvShowPrice(price);
        }

        // Zone type 1 counts toward the inters_show_level thresholds.
        if (adzConfig.adzType == 1) { //插屏的显示
            handleAdsLevel(UserAppHelper.curApp(), "inters_show_level");
        }
        adsOnNewEvent(2);
    }

    private double getShowPrice() {
        double price;
        if (isBidding()) { //竞价
            // For bidding, the price is read back from winPriceMap, which reportShow has just
            // filled, so it equals getAdPrice rounded to 8 decimals.
            if (winPriceMap.containsKey("winPrice")) {
                price = PriceFormatUtil.toDouble(winPriceMap.get("winPrice"));
            } else {
                price = 0;
            }
        } else {
            price = adPlatConfig.price;
        }

        // A zero or negative price is reported as 0.
        if (price > 0) {
            return price;
        }

        return 0;
    }

    private void reportAdvAppPurchase(double price) {
        AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(price, adPlatConfig.platId, adzConfig.adzCode, "DBT");
        // Precision type 3 marks a bid price and 2 a configured price; the rate comes from the
        // platform config.
        int precisionType = isBidding() ? 3 : 2;
        purchaseInfo.setPrecisionType(precisionType);
        purchaseInfo.setRate(adPlatConfig.rate);
        AdsRevenueTracker.getInstance().reportAdvAppPurchase(purchaseInfo);
    }

    public void reportAdvPrice(String ecpm, int priceType) {
        // ecpm goes into the query string as given and is parsed to a double for the map channel.
        String price = "&showPrice=" + ecpm + "&priceType=" + priceType;

        String param = getReportParam();

        String upType = "&upType=22";
        String reportUrl = param + price + upType;
        AdTestUtil.LogE("DAUAdsAdapter reportPrice : " + reportUrl);
        SdkReporter.getInstance().reportSever(reportUrl);

        //新通道
        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.put("showPrice", PriceFormatUtil.toDouble(ecpm));
        reportParam.put("priceType", priceType);
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 22);
    }

    private void reportAdvShowPrice(double price) {
        // Double concatenation, e.g. 0.5 gives "500000.0"; a price of 10 or more gives text in
        // exponent form such as "1.0E7".
        String showPrice = 1000000 * price + "";
        int priceType = 1;
        reportAdvPrice(showPrice, priceType);
    }

    /**
     * 展示上报
     */
    protected void reportShowAd(String ecpm, int priceType) {
        // The show callback fires even when reporting is disabled.
        if (mReaAdListener != null) {
            mReaAdListener.ShowCallBack();
        }
        if (canReportData) { //上报策略
            setUnityShowFlag();
            reportShow(ecpm, priceType);
        }
    }

    protected void reportVideoCompletedAd() {
        // Checked here and again in reportVideoComplete, which clears the flag so completion is
        // reported once per show.
        if (!canReportVideoCompleted) {
            return;
        }
        if (canReportData) { //上报策略
            reportVideoComplete();
        }
    }

    protected void reportIntersClose(int closeTypeInterstitial) { // 插屏关闭的上报
        String param = getReportParam();
        // The close type number given by the caller is sent as itstCloseTime on both channels.
        String closeTime = "&itstCloseTime=" + closeTypeInterstitial;
        String upType = "&upType=13";
        reportSever(param + upType + closeTime);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        reportParam.put("itstCloseTime", closeTypeInterstitial);
        reportEventSever(reportParam, 13);
    }

    /**
     * 点击上报
     */
    protected void reportClick() {
        // A click that arrives while the flag is cleared is recorded only as a repeat-click event
        // (reClick 1); clearing the flag below makes every later click for this show take this
        // path.
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        HashMap<String, Object> reportParam = getReportHasMapParam();

        canReportClick = false;
        String param = getReportParam();
        String upType = "&upType=4";
        String pos = "";
        // Zone type 0 also sends the click position returned by getBannerClickPos, which is empty
        // by default.
        if (adzConfig.adzType == 0) { //banner 的上报，需要上报位置
            pos = "&pos=" + getBannerClickPos();
            reportParam.put("pos", getBannerClickPos());
        }
        reportSever(param + SdkReporter.getInstance().getGameParam() + upType + pos);

        reportParam.putAll(EventReportHelper.getInstance().getGameParam());
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 4);

        adsOnNewEvent(3);

        if (adzConfig.adzType == 1) { //插屏的点击
            handleAdsLevel(UserAppHelper.curApp(), "inters_click_level");
            return;
        }
    }

    protected void reportClickAd() {
        // Unarmed clicks return before the listener is called, so ClickCallBack fires only once
        // per show.
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        if (mReaAdListener != null) {
            mReaAdListener.ClickCallBack();
        }

        if (canReportData) { //上报策略
            reportClick();
        }
    }

    protected void reportWaterFallSuccess() {
        // Arms the show-error report and tells the listener of success, without sending any
        // request report.
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    protected void reportShowAdError(int i, String errorMsg) {
        // Only the first show error after a successful load or waterfall success is reported.
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        if (canReportData) { //上报策略
            adsOnNewEventError(7, i, errorMsg);
        }
    }

    public void reportTimeOutFail() {
        // Sent from the timeout task, and sent even when canReportData is false.
        String param = getReportParam();
        String upType = "&upType=10"; // 请求超时统计

        String reportUrl = param + upType;

        SdkReporter.getInstance().reportSever(reportUrl);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 10);

    }

    public void reportShowTimeOut() {
        // Unlike the request-timeout report, this one honors the canReportData switch.
        if (!canReportData) {
            return;
        }
        String param = getReportParam();
        String upType = "&upType=24"; // 请求展示超时

        String reportUrl = param + upType;

        SdkReporter.getInstance().reportSever(reportUrl);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 24);
    }

    public void reportBidPriceRequest() {
        // Bid reports are controlled by canReportBidding, separate from canReportData.
        if (!canReportBidding) {
            return;
        }

        reportSever(getReportParam() + "&upType=17");
        reportEventSever(getReportHasMapParam(), 17);

    }

    public void reportBidPriceRequest(int platId, int adzPlat, String adIdVals, int subPlat, int parentId) {
        if (!canReportBidding) {
            return;
        }

        // Only the map channel is used, and the sub-platform keys come from the arguments rather
        // than from setChildConfigParam.
        HashMap<String, Object> reportHasMapParam = getReportHasMapParam(platId, adzPlat, adIdVals);
        if (subPlat != 0 && parentId != 0) {
            reportHasMapParam.put("isSubPlat", subPlat);
            reportHasMapParam.put("pPlatId", parentId);
        }
        reportEventSever(reportHasMapParam, 17);
    }

    public void reportBidPriceRequestFail(String error) {

        if (!canReportBidding) {
            return;
        }

        // The error text is appended to the query string as given.
        reportSever(getReportParam() + "&upType=19" + "&priceError=" + error);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.put("priceError", error);
        reportEventSever(reportParam, 19);
    }

    public void reportBidPriceHeigh(){

        reportSever(getReportParam() + "&upType=15");
        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 15);

    }

    public void reportBidPriceRequestSuccess() {

        if (!canReportBidding) {
            return;
        }
        reportSever(getReportParam() + "&upType=18");

        HashMap<String, Object> reportParam = getReportHasMapParam();
        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 18);
    }

    private void reportSever(String postString) {
        SdkReporter.getInstance().reportSever(postString);
    }

    private void reportEventSever(HashMap<String, Object> map, int upType) {
        // The map passed in is modified to carry upType; show reports (3) are sent right away, and
        // all other upTypes go through the normal event path.
        map.put("upType", upType);
        if (upType == 3) {
            // 立刻发一条消息
            EventReportHelper.getInstance().reportEventSeverRealTime(map);
        } else {
            EventReportHelper.getInstance().reportEventSever(map);
        }
    }

    /**
     * Filled by reportShow and read by getShowPrice; a shallow clone shares this same map.
     */
    HashMap<String, String> winPriceMap = new HashMap<>();

    protected void reportVideoComplete() {
        // The flag is cleared before reporting, so a second completion call for the same show
        // sends nothing.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        String upType = "&upType=16"; // 视频播放完成
        String reportUrl = getReportParam() + SdkReporter.getInstance().getGameParam() + upType;

        AdTestUtil.LogD("reportVideoComplete CompleteType : " + upType);
        reportSever(reportUrl);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.putAll(EventReportHelper.getInstance().getGameParam());

        setChildConfigParam(reportParam);
        reportEventSever(reportParam, 16);

        adsOnNewEvent(5);

        // Zone type 4 counts completions under the video_click_level key.
        if (adzConfig.adzType == 4) { //奖励视频的完成
            handleAdsLevel(UserAppHelper.curApp(), "video_click_level");
            return;
        }
    }

}
