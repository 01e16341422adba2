package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the IronSource AdQuality SDK's init callbacks.
 */
public interface ISAdQualityInitListener {
    void adQualitySdkInitSuccess();

    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}
