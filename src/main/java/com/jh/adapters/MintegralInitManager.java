/*
 * Initialises the Mintegral SDK through the SdkInitManager callbacks. It passes EEA consent before
 * calling init, then reports success, or failure with the message kept in initErrorMsg.
 * updatePrivacyStates maps the age-restriction state onto the SDK's COPPA flag.
 */
package com.jh.adapters;

import android.content.Context;

import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;
import com.common.common.UserAppHelper;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

/**
 * Mintegral init singleton (the adapters called it MintegralInitManager and MintegralSdkManager).
 * conf_key is "appId,appKey[,unitId]": FIRSTID is the app id, SECONDID the app key.
 */
public class MintegralInitManager extends SdkInitManager {

    static MintegralInitManager instance;

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
    }

    public static MintegralInitManager getInstance() {
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // Consent is set only for EEA users, and before init, so the SDK starts with it. Allowed
        // personalised ads map to switch on, anything else to off.
        if (AdManager.getInstance().isLocationEea(context)) {
            sdk.setConsentStatus(context, AdManager.getInstance().isAllowPersonalAds(context)
                    ? MBridgeConstans.IS_SWITCH_ON : MBridgeConstans.IS_SWITCH_OFF);
        }
        sdk.init(sdk.getMBConfigurationMap(FIRSTID, SECONDID), context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String errorMsg) {
                // Stored before OnInitFaile runs, so the message is already set during that
                // callback.
                initErrorMsg = errorMsg;
                OnInitFaile(errorMsg);
            }
        });
    }

    public void setChildDirected(boolean isChild) {
        // Uses the current app context rather than a caller's, so it can be called without one.
        MBridgeSDKFactory.getMBridgeSDK().setCoppaStatus(UserAppHelper.curApp(), isChild);
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }
}
