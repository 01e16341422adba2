package com.chartboost.sdk.privacy.model;

/**
 * Stand-in for Chartboost's GDPR signal (the SDK is not here).
 */
public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL, BEHAVIORAL
    }

    public GDPR(GDPR_CONSENT consent) {
        super("gdpr", consent);
    }
}
