/*
 * Initialises Unity Ads through a lazily created singleton and keeps the last failure.
 * initPlatforSDK writes GDPR consent metadata for EEA users before calling UnityAds.initialize
 * with FIRSTID. The SDK callback then reports success or failure to the base class. On failure the
 * error and message are kept for getError and getMessage. updatePrivacyStates writes a
 * child-directed metadata flag using the current app context.
 */
package com.jh.adapters;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityInitManager extends SdkInitManager {

    static UnityInitManager instance;

    private String mMessage;
    /**
     * Last initialisation error. It is null until a failure callback and is not cleared
     * afterwards.
     */
    private UnityAds.UnityAdsInitializationError mError = null;
    private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";

    public static UnityInitManager getInstance() {
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    public UnityAds.UnityAdsInitializationError getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }

    private UnityInitManager() {
        TAG = "UnityInitManager ";
    }

    @Override
    public void initPlatforSDK(final Context context) {
        boolean isLocationEea = AdManager.getInstance().isLocationEea(context);
        boolean isAllow = AdManager.getInstance().isAllowPersonalAds(context);
        // Consent metadata is committed before initialize is called; outside the EEA none is
        // written.
        if (isLocationEea){
            MetaData consentMetaData = new MetaData(context);
            if (isAllow) {
                consentMetaData.set("gdpr.consent", true);
            } else {
                consentMetaData.set("gdpr.consent", false);
            }
            consentMetaData.commit();
        }
        UnityAds.initialize(context, FIRSTID, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                //	广告SDK初始化完成会回调此方法
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(
                    UnityAds.UnityAdsInitializationError error, String errorMsg) {
                //	广告SDK初始化失败会回调此方法
                //	错误信息
                initErrorMsg = errorMsg;
                // The error enum and message are kept here as well as in the base class field, so
                // callers can read them after the failure.
                mError = error;
                mMessage = errorMsg;
                OnInitFaile(errorMsg);
            }
        });

    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser(), UserAppHelper.curApp());
    }

    /**
     * Does nothing when the context is null, including when UserAppHelper.curApp() returns null.
     */
    public void setChildDirected(boolean isChild, Context context) {
        if (context != null) {
            MetaData analyticsMetaData = new MetaData(context);
            analyticsMetaData.set(CHILD_DIRECTED_DATA_KEY, isChild);
            analyticsMetaData.commit();
        }


    }
}
