package com.pubmatic.sdk.common;

/**
 * Stand-in for PubMatic's OpenWrapSDK (the SDK is not here). WOp is the obfuscated
 * setApplicationInfo; the application info is the project's app.ad.model.OpenWrapConfig, kept
 * here as given.
 */
public class OpenWrapSDK {
    private static Object applicationInfo;

    public static void WOp(Object info) {
        applicationInfo = info;
    }
}
