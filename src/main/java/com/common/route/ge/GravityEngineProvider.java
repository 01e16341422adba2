package com.common.route.ge;

import provider.BaseProvider;

import android.content.Context;

import java.util.Map;

/**
 * 重力引擎
 */
public interface GravityEngineProvider extends BaseProvider {

    //初始化GE
    void initGe(Context context, InitializeCallBack initializeCallBack);
    //埋点
    void onEvent(String eventName, Map<String, Object> eventData);

    //广告展示事件上报
    void onAdsShowEvent(String platform, String adName, String adId, int payType, String amount, float price);

    //支付事件上报
    void onPayEvent(int type, String amount, String orderId, String productId, String reason);
}
