package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for AdQuality's init listener (the SDK is not here).
 */
public interface ISAdQualityInitListener {
    void adQualitySdkInitSuccess();

    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}
