/*
 * Builds Google Mobile Ads requests for the ad adapters through one lazily created shared
 * instance. getRequestBuilder puts the non-personalised flag and the caller's extras, all as
 * strings, into an AdMob network-extras bundle. When the app's family flag is set, it first
 * applies a child-directed setting globally. The banner and interstitial variants let the Amazon
 * manager add its own bundle to the builder before it is built. The manager can also open Google's
 * ad inspector, which only logs when it closes.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.common.AppConfigStore;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import app.ad.config.AdzConfig;

public class AdmobManager {
    public static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    static AdmobManager instance;

    /**
     * Creates the shared manager on first use, checking again inside the class lock so that two
     * threads racing here build only one instance.
     */
    public static AdmobManager getInstance() {
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the builder made by the latest getRequestBuilder call, which replaces it each time;
     * callers work with the returned builder.
     */
    private AdRequest.Builder requestBuilder = null;

    private AdRequest.Builder getRequestBuilder(Context context, HashMap<String,Object> ext) {
        Bundle extras = new Bundle();
        // When the user has not allowed personalised ads, the extras carry npa=1, the AdMob flag
        // for non-personalised ads.
        boolean isAllowPersonalAds = AdManager.getInstance().isAllowPersonalAds(context);
        if(!isAllowPersonalAds){
            extras.putString("npa", "1");
        }
        // A null or empty map adds nothing; otherwise each value is turned into text by
        // PriceFormatUtil before storing, and each key must be a String or the cast throws.
        if(ext != null  && ext.size() > 0){
            Iterator iter = ext.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                String valStr = PriceFormatUtil.getString(val,"");
                extras.putString(key, valStr);
            }
        }

        // Starts from the current global configuration so settings made elsewhere are kept. The
        // rebuilt configuration is set globally on every call, so it affects all later Google ad
        // requests, not only this one.
        RequestConfiguration.Builder requestConfiguration = MobileAds.getRequestConfiguration().toBuilder();
        // With AdsFamilyProject on (default false), requests are tagged child-directed and under
        // the age of consent and are capped at G-rated content.
        boolean isFamily = AppConfigStore.getBoolean("AdsFamilyProject",false);
        if(isFamily){
            requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            requestConfiguration.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
            requestConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }
        MobileAds.setRequestConfiguration(requestConfiguration.build());

        // The extras are attached for AdMobAdapter, so they apply to Google's own network within
        // the request.
        requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return requestBuilder;
    }

    /**
     * Same base request as getRequest, but the Amazon manager may add its banner bundle to the
     * builder before it is built.
     */
    public AdRequest getBannerRequestWithBundle(Context context, HashMap<String,Object> ext, AdzConfig adzConfig3) {
        AdRequest.Builder builder = getRequestBuilder(context,ext);
        AmazonManager.getInstance(context).addAmazonBannerBundle(adzConfig3, builder);
        return builder.build();
    }

    public AdRequest getInterRequestWithBundle(Context context, HashMap<String,Object> ext,AdzConfig adzConfig3) {
        AdRequest.Builder builder = getRequestBuilder(context,ext);
        AmazonManager.getInstance(context).addAmazonInterBundle(adzConfig3, builder);
        return builder.build();
    }

    public AdRequest getRequest(Context context,HashMap<String,Object> ext){
        return getRequestBuilder(context,ext).build();
    }

    public void init() {
    }

    /**
     * Opens Google's ad inspector over the given context; the close callback only writes a debug
     * log.
     */
    public void openAdInspector(Context context) {
        MobileAds.openAdInspector(context, new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError error) {
                // Error will be non-null if ad inspector closed due to an error.
                AdTestUtil.LogDByDebug("AdmobManager onAdInspectorClosed  error  " +error);
            }
        });
    }
}
