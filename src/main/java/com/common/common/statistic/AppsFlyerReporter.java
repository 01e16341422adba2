/*
 * Forwards analytics events to an AppsFlyerProvider that ServiceLocator looks up on each call.
 * Every reporting method is gated on a static flag that only initSDK sets, so initSDK must run
 * first. Until then, each report method logs its event and drops it rather than queuing it.
 * initSDK sets the flag even when no provider is found, so later calls pass the gate and then skip
 * silently when the lookup returns null. Methods that need an Application take it from
 * UserAppHelper.curApp() instead of a parameter.
 */
package com.common.common.statistic;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import locator.ServiceLocator;

/**
 * AppsFlyer上报工具类
 * 提供对AppsFlyer SDK的事件上报功能封装
 */
public class AppsFlyerReporter {
    
    // 存储SDK初始化状态
    private static boolean initialized = false;

    /**
     * 上报广告点击次数相关的事件
     * @param mContext - 上下文环境
     * @param eventName - 事件名称
     * @param pLevel - 事件等级
     */
    public static void reportButtonClick(Context mContext, String eventName, int pLevel) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报广告点击次数事件集 eventName:"+eventName + " pLevel:"+pLevel);
        // Joins the name and level with an underscore, so eventName "ad_click" with pLevel 3 is
        // sent as "ad_click_3"; mContext is not used on this path.
        String itemname = eventName+"_"+pLevel;
        // onEvent checks the initialization flag again, which is already known to be set here.
        onEvent(itemname);
    }

    /**
     * 上报次日留存数
     * @param mContext - 上下文环境
     */
    public static void reportNextDayRetention(Context mContext) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报留存");
        // The provider is looked up on every call rather than cached; a null result drops the
        // event without any log.
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEventNextDayStart(mContext);
        }
    }

    /**
     * 初始化AppsFlyer SDK
     * @param application - 应用程序实例
     * @param delayInit - 是否延迟上报
     */
    public static void initSDK(Application application, boolean delayInit) {
        log("initSDK");
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.initSDK(application,delayInit);
        }
        // Set after the provider call whether or not a provider was found; if initSDK on the
        // provider throws, the flag stays false and every later report is dropped.
        initialized = true;
    }

    /**
     * 上报用户设备在线总时长
     * @param liveTims - 在线时长
     */
    public static void reportOnlineTime(Long liveTims, int DTIME) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("获取在线时长 liveTims:"+liveTims + " DTIME:"+DTIME);
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            // The boxed Long is passed through unchanged, null included, after being logged.
            appsFlyerProvider.onEventOnLineTime(liveTims,DTIME);
        }
    }

    /**
     * 上报事件
     * @param event - 事件名称
     */
    public static void onEvent(String event) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("onEvent事件统计:"+event);
        Application application = UserAppHelper.curApp();
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEvent(application, event);
        }
    }

    /**
     * 上报带属性的事件
     * @param event - 事件名称
     * @param attributes - 事件属性
     */
    public static void onEventWithParams(String event, Map<String, Object> attributes) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        // attributes.toString() throws NullPointerException for a null map, so callers must pass a
        // non-null map even when there are no attributes.
        log("onEvent事件统计:"+event +" map:"+attributes.toString());
        Application application = UserAppHelper.curApp();
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEvent(application, event,attributes);
        }
    }

    /**
     * 上报交易信息
     * @param orderamount - 订单金额
     * @param contentType - 内容类型
     * @param contentId - 内容ID
     * @param currency - 货币类型
     */
    public static void reportRevenue(Float orderamount,String contentType, String contentId,String currency) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报订单信息 amount:"+orderamount
                +" contentType:"+contentType
                +" contentId:"+contentId
                +" currency:"+currency);
        Application application = UserAppHelper.curApp();
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            // The application comes from UserAppHelper.curApp(); the amount is the boxed Float as
            // given, so a null amount reaches the provider as null.
            appsFlyerProvider.onEventRevenue(application,orderamount,contentType,contentId,currency);
        }
    }

    /**
     * 检查SDK是否已初始化
     * @return 是否已初始化
     */
    private static boolean isInitialized() {
        return initialized;
    }

    /**
     * 上报用户设备在线时间等级
     * @param livelvl - 在线时间等级
     */
    public static void reportOnlineTimeLevel(int livelvl) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报在线时长等级 level:"+livelvl );
        AppsFlyerProvider appsFlyerProvider = ServiceLocator.getInstance().load(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEventOnLineTimeNum(livelvl);
        }
    }

    /**
     * 日志输出方法
     * @param message - 日志消息
     */
    protected static void log(String message) {
        LogUtils.logDebugIfEnabled("COM-AppsFlyerProvider", message);

    }
    
}
