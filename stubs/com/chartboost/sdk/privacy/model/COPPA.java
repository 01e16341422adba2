package com.chartboost.sdk.privacy.model;

/**
 * Stand-in for Chartboost's COPPA (child-directed) signal (the SDK is not here).
 */
public class COPPA extends DataUseConsent {
    public COPPA(boolean isChildDirected) {
        super("coppa", isChildDirected);
    }
}
