package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * Stand-in for AppLovin MAX's loaded ad.
 */
public interface MaxAd {
    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();

    MaxNativeAd getNativeAd();
}
