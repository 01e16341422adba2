package com.self.api.utils;

import com.common.common.BaseActivityHelper;

import java.util.HashMap;

/**
 * Stand-in for the own-API ad SDK's event reporter (the game maker's SDK is not here): reports
 * adapter events (request success, show start, shown) with the ad type, api id and location id.
 */
public class ApiEventReporter {
    public static final String api_ad_adapter_success = "api_ad_adapter_success";
    public static final String api_ad_adapter_start_show = "api_ad_adapter_start_show";
    public static final String api_ad_adapter_show = "api_ad_adapter_show";

    private static final ApiEventReporter INSTANCE = new ApiEventReporter();

    public static ApiEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String event, String adType, int apiId, String locationId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adType", adType);
        params.put("apiId", apiId);
        params.put("locationId", locationId);
        BaseActivityHelper.onNewEvent(event, params);
    }
}
