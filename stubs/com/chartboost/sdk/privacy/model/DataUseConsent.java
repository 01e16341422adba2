package com.chartboost.sdk.privacy.model;

/**
 * Stand-in for Chartboost's privacy signal base (the SDK is not here): a standard name and a
 * value.
 */
public abstract class DataUseConsent {
    private final String privacyStandard;

    /**
     * The consent value is dropped here, unlike Chartboost, whose signal keeps it.
     */
    protected DataUseConsent(String privacyStandard, Object consent) {
        this.privacyStandard = privacyStandard;
    }

    public String getPrivacyStandard() {
        return privacyStandard;
    }
}
