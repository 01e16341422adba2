package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

/**
 * Stand-in for Helium's banner listener (the SDK is not here).
 */
public interface HeliumBannerAdListener {
    void onAdCached(String placementName, String loadId, Map<String, String> winningBidInfo,
                    ChartboostMediationAdException error);

    void onAdClicked(String placementName);

    void onAdImpressionRecorded(String placementName);
}
