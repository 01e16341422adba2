package com.ironsource.adqualitysdk.sdk.util;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the session's report data: a session id per process, no app key (the
 * engine is not initialised) and the session's start time.
 */
final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final ReportData reportData = new ReportData(UUID.randomUUID().toString(), "",
            System.currentTimeMillis(), new JSONObject());

    static ConfigManager getInstance() {
        return INSTANCE;
    }

    ReportData getReportData() {
        return reportData;
    }
}
