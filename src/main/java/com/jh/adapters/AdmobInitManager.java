/*
 * Starts the Google Mobile Ads SDK once per process and sets its child-directed tag from the
 * age-restriction check. initPlatforSDK checks an in-memory flag. On the first call it sets that
 * flag and a preference, and turns off mediation adapter startup when any ad zone opts out. It
 * then calls MobileAds.initialize and passes the resulting status to OnInitSuccess.
 */
package com.jh.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AgeRestrictionUtil;
import app.ad.config.AdzConfig;

public class AdmobInitManager extends SdkInitManager {


    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    static AdmobInitManager instance;

    private boolean admobInitStarted;

    private AdmobInitManager() {
        TAG = "AdmobInitManager ";
    }

    /**
     * Returns false as soon as any AdzConfig has admobMediationAutoInit == 0, and true otherwise.
     * With no configs at all it returns true, so adapter startup stays on.
     */
    private boolean admobMediationAutoInit() {
        for (AdzConfig config : AdsFacade.getInstance().adzConfigs.values()) {
            if (config.admobMediationAutoInit == 0) {
                return false;
            }
        }
        return true;
    }
    public static AdmobInitManager getInstance() {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                if (instance == null) {
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context){
        // The flag covers this process only, so initialize runs once per launch and later calls
        // report success at once with "".
        boolean admobInit = admobInitStarted;
        if(admobInit){
           OnInitSuccess("");
        }else{
            // The flag is set before initialize finishes, so a later call in this process is
            // counted as done.
            admobInitStarted = true;
            // Unlike the admobInitStarted field, this preference survives a restart of the
            // process.
            SharedPreferencesUtil.getInstance().setBoolean("admobInit",true);
            // This must run before MobileAds.initialize, because turning off adapter startup only
            // applies to an initialize call made after it.
            if(!admobMediationAutoInit()){
                MobileAds.disableMediationAdapterInitialization(context);
            }
            MobileAds.initialize(context, new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    // The success payload here is the SDK's InitializationStatus, whereas the
                    // repeat path passes "".
                    OnInitSuccess(initializationStatus);
                }
            });
        }

    }

    public void setChildDirected(boolean isChildDirected) {
        // Builds on the current request configuration so that settings already applied are kept
        // and only the child-directed tag changes; true maps to 1 and false to 0.
        RequestConfiguration.Builder configuration = MobileAds.getRequestConfiguration()
                .toBuilder();
        configuration.setTagForChildDirectedTreatment(isChildDirected ? 1 : 0);
        MobileAds.setRequestConfiguration(configuration.build());
    }

    @Override
    public void updatePrivacyStates() {
        // Re-applied each time privacy states are updated, so a change in the age-restriction
        // result replaces the earlier tag.
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }

}
