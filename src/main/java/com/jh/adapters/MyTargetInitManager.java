/*
 * Initialises the myTarget SDK through a lazily created singleton. initPlatforSDK sets user
 * consent only for EEA users, based on whether personalised ads are allowed. It then starts the
 * SDK and reports success right away, without waiting for a callback. updatePrivacyStates passes
 * the age restriction flag to the SDK.
 */
package com.jh.adapters;

import android.content.Context;

import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetPrivacy;

public class MyTargetInitManager extends SdkInitManager {


    static MyTargetInitManager instance;

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static MyTargetInitManager getInstance() {
        if (instance == null) {
            synchronized (MyTargetInitManager.class) {
                if (instance == null) {
                    instance = new MyTargetInitManager();
                }
            }
        }
        return instance;
    }

    private MyTargetInitManager() {
        TAG = "MytargetInitManager ";
    }

    @Override
    public void initPlatforSDK(final Context context) {
        boolean isLocationEea = AdManager.getInstance().isLocationEea(context);
        boolean isAllow = AdManager.getInstance().isAllowPersonalAds(context);
        // Outside the EEA, consent is left unset.
        if (isLocationEea) {
            if (isAllow) {
                MyTargetPrivacy.setUserConsent(true);
            } else {
                MyTargetPrivacy.setUserConsent(false);
            }
        }

        MyTargetManager.initSdk(context);
        OnInitSuccess("");

    }


    public void setChildDirected(boolean isChild) {
        MyTargetPrivacy.setUserAgeRestricted(isChild);

    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }
}
