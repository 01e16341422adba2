package com.ironsource.adqualitysdk.sdk.util;

import org.json.JSONObject;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the engine's state. AdQuality does not run in the stand-in: it is not
 * enabled or running and has no settings.
 */
final class AdQualityController {
    private static final AdQualityController INSTANCE = new AdQualityController();

    static AdQualityController getInstance() {
        return INSTANCE;
    }

    boolean isEnabled() {
        return false;
    }

    boolean isRunning() {
        return false;
    }

    double getDoubleValue() {
        return 0;
    }

    JSONObject getJsonConfig() {
        return new JSONObject();
    }
}
