/*
 * Every ad here names AppLovin as its network, the ad unit as its placement, and zero revenue
 * marked exact, whereas a real MAX ad reports the serving network and the impression's revenue.
 */
package com.applovin.impl.sdk;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * Part of the AppLovin SDK stand-in (not an SDK class): a MAX ad served by "AppLovin" itself for
 * the ad unit, with zero revenue; and the stand-in's error, reward and the application context the
 * SDK was created with.
 */
public final class StandInMaxAd implements MaxAd {
    /** MAX's no-fill code. */
    public static final int NO_FILL = 204;

    private static Context applicationContext;

    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public static void setApplicationContext(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public StandInMaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getRevenuePrecision() {
        return "exact";
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    public static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }

    /**
     * MAX's reward exposes its label and amount through getters; here they appear only in
     * toString.
     */
    public static MaxReward reward(final String label, final int amount) {
        return new MaxReward() {
            @Override
            public String toString() {
                return "MaxReward{amount=" + amount + ", label=" + label + "}";
            }
        };
    }
}
