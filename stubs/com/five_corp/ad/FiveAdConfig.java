package com.five_corp.ad;

/**
 * Stand-in for Five's init config (the SDK is not here).
 */
public class FiveAdConfig {
    public final String appId;
    public boolean isTest;
    public NeedChildDirectedTreatment needChildDirectedTreatment = NeedChildDirectedTreatment.UNSPECIFIED;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
