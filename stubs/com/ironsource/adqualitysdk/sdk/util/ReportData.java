package com.ironsource.adqualitysdk.sdk.util;

import org.json.JSONObject;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): what a report is made of: the session, the app key, the time and the data.
 */
final class ReportData {
    private final String sessionId;
    private final String appKey;
    private final long timestamp;
    private final JSONObject dataPayload;

    ReportData(String sessionId, String appKey, long timestamp, JSONObject dataPayload) {
        this.sessionId = sessionId;
        this.appKey = appKey;
        this.timestamp = timestamp;
        this.dataPayload = dataPayload;
    }

    String getSessionId() {
        return sessionId;
    }

    String getAppKey() {
        return appKey;
    }

    long getTimestamp() {
        return timestamp;
    }

    JSONObject getDataPayload() {
        return dataPayload;
    }
}
