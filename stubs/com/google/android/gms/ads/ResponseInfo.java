package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for the Google Mobile Ads SDK's response info. Every stand-in ad is filled by AdMob
 * itself, so the mediation adapter is AdMob's own.
 */
public final class ResponseInfo {
    public ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        // Fixed here; the real SDK names the adapter that filled the ad.
        return AdMobAdapter.class.getName();
    }

    @Override
    public String toString() {
        return "{ \"Mediation Adapter Class Name\": \"" + getMediationAdapterClassName() + "\" }";
    }
}
