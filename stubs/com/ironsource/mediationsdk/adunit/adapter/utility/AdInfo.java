package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for IronSource LevelPlay's impression info: the stand-in serves its own placeholder
 * ("ironSource", instance "0"), with zero revenue.
 */
public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getInstanceId() {
        return "0";
    }

    public String getInstanceName() {
        return "Default";
    }

    /**
     * Always 0 here; LevelPlay reports the impression's revenue.
     */
    public Double getRevenue() {
        return 0d;
    }
}
