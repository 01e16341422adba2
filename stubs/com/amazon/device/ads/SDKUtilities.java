package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS SDKUtilities (the SDK is not here): reads the price point and bid info
 * of a response.
 */
public class SDKUtilities {
    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }

    public static String getBidInfo(DTBAdResponse response) {
        return response.bidInfo;
    }
}
