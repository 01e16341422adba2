package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS DTBMetricsConfiguration (the SDK is not here): no remote metrics
 * config, so no metric type is enabled.
 */
public class DTBMetricsConfiguration {
    private static final DTBMetricsConfiguration INSTANCE = new DTBMetricsConfiguration();

    public static DTBMetricsConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean isTypeEnabled(String type) {
        return false;
    }
}
