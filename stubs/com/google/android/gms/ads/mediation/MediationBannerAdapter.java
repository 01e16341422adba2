package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the Google Mobile Ads SDK's banner mediation adapter type. The code only passes an
 * adapter back to the SDK's listener, so no adapter member is needed.
 */
public interface MediationBannerAdapter {
}
