/*
 * Declares the AppsFlyer analytics contract: SDK setup with an OAID check flag, a manually started
 * session, and generic events with or without a parameter map. It also covers dedicated events for
 * next-day start, online time and count, and ad revenue.
 */
package com.common.route.statistic.af;

import provider.BaseProvider;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface AppsFlyerProvider extends BaseProvider {
    String TAG = "COM-AppsFlyerProvider";

    void initSDK(Application context, boolean checkOaidEnable);

    void manualStartLogSession();

    void onEvent(Context context, String key);

    void onEvent(Context context, String key, Map<String, Object> map);

    void onEventNextDayStart(Context context);

    void onEventOnLineTime(Long dauTime, int duration);

    void onEventOnLineTimeNum(int count);

    void onEventRevenue(Context context, Float revenue, String timeStamp, String apNum, String adNum);
}
