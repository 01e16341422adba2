/*
 * Memoizes online config values per key for the life of the process, so later online changes to a
 * key already read are not seen.
 */
package com.ads.utils;

import com.common.common.BaseActivityHelper;

import java.util.HashMap;

public class OnlineParamsCache {
    private static String TAG = "OnlineParamsCacheUtil-";
    private static volatile OnlineParamsCache instance;

    public static OnlineParamsCache getInstance() {
        if (instance == null) {
            synchronized (OnlineParamsCache.class) {
                if (instance == null) {
                    instance = new OnlineParamsCache();
                }
            }
        }
        return instance;
    }

    private HashMap<String, String> onlineParamsCache = new HashMap<String, String>();

    /**
     * The first lookup fetches and stores the value. Because containsKey is true for a stored
     * null, a null result is cached too and never fetched again.
     */
    public String getOnlineParamsFormLaunch(String key) {
        if (onlineParamsCache.containsKey(key)) {
            return onlineParamsCache.get(key);
        } else {
            String value = BaseActivityHelper.getOnlineConfigParams(key);
            onlineParamsCache.put(key, value);
            return value;
        }
    }

}
