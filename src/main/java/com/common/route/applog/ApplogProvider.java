/*
 * Analytics provider: callers register payment order ids, report purchases, online time, key
 * behaviours and free-form events, and set a user id. initApplog receives a Context for setup,
 * though the interface itself fixes no call order.
 */
package com.common.route.applog;

import provider.BaseProvider;

import android.content.Context;

import java.util.Map;

/**
 * 应用日志分析接入服务
 */
public interface ApplogProvider extends BaseProvider {

    /**
     * 上报 充值订单号
     *
     * @param orderId
     */
    public void registerPay(String orderId);

    /**
     * 统计充值相关信息
     */
    public void eventPayPurchase(String orderid, String productid, String productname, int price, String currencyName, boolean isTap9, float localPrice);

    public void onEventOnLineTimeNum(int periodsIndex);

    /**
     * Generic event: a string key plus a map of String-keyed attributes whose values may be any
     * object type.
     */
    public void onEvent(String str, Map<String, Object> map);

    public void onEventNextDayStart(Context context);

    /**
     * 关键行为的事件统计
     * @param keybean
     */
    public void keyBehaviors(String keybean);

    public void testEvents();

    public void initApplog(Context context);

    public void setUserId(String userId);
}
