package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the IronSource AdQuality SDK entry point (the SDK is not here): its version.
 */
public class IronSourceAdQuality {
    public static String getSDKVersion() {
        return "standin";
    }
}
