package com.chartboost.heliumsdk.domain;

/**
 * Stand-in for Chartboost Mediation's (Helium) ad error (the SDK is not here).
 */
public class ChartboostMediationAdException extends Exception {
    public ChartboostMediationAdException(String message) {
        super(message);
    }
}
