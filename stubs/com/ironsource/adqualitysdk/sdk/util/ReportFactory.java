package com.ironsource.adqualitysdk.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): builds a report.
 */
final class ReportFactory {
    static JSONObject createReport(String sessionId, String appKey, long timestamp, JSONObject data) {
        JSONObject report = new JSONObject();
        try {
            report.put("sessionId", sessionId);
            report.put("appKey", appKey);
            report.put("timestamp", timestamp);
            report.put(JsonKeys.KEY_DATA, data);
        } catch (JSONException e) {
            ErrorLogger.log("AdQuality", "report", e, false);
        }
        return report;
    }
}
