package com.common.common.utils;

import app.bridge.GaidHelper;

/**
 * The Google advertising id, through the registered GAID provider.
 */
public class AdIdHelper {
    private static final AdIdHelper instance = new AdIdHelper();

    /**
     * Holds no state of its own; all GAID state lives in GaidHelper.
     */
    public static AdIdHelper getInstance() {
        return instance;
    }

    /**
     * Blocking: run it off the main thread.
     */
    public void fetch() {
        GaidHelper.initGaid();
    }

    /**
     * Null when no provider is registered or privacy does not allow it.
     */
    public String getGaid() {
        return GaidHelper.getGaid();
    }
}
