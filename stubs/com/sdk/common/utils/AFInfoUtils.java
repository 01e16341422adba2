package com.sdk.common.utils;

/**
 * Stand-in for AFInfoUtils of the box platform's SDK (com.sdk.common), which gives the
 * AppsFlyer channel that the box app was installed through. The statistics code asks it only
 * in box mode (config isJJLDMode). There is no box app here, so the channel is "".
 */
public class AFInfoUtils {
    private static final AFInfoUtils instance = new AFInfoUtils();

    public static AFInfoUtils getInstance() {
        return instance;
    }

    public String getAfChannel() {
        return "";
    }
}
