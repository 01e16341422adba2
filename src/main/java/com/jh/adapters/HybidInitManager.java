/*
 * Lazily created singleton that initializes the HyBid SDK with FIRSTID from its base class and
 * maps the age restriction flag onto HyBid's COPPA setting.
 */
package com.jh.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.utils.AgeRestrictionUtil;

import net.pubnative.lite.sdk.HyBid;

public class HybidInitManager extends SdkInitManager {

    static HybidInitManager instance;

    private HybidInitManager() {
        TAG = "HybidInitManager ";
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static HybidInitManager getInstance() {
        if (instance == null) {
            synchronized (HybidInitManager.class) {
                if (instance == null) {
                    instance = new HybidInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // The Application is taken from an Activity or used directly; any other context type
        // leaves it null.
        Application application = null;
        if(ctx instanceof Activity){
            application = ((Activity)ctx).getApplication();
        }else if(ctx instanceof Application){
            application = (Application) ctx;
        }
        HyBid.initialize(FIRSTID,application,
                new HyBid.InitialisationListener() {
                    @Override
                    public void onInitialisationFinished(boolean success) {
                        // When HyBid reports that initialisation finished, the base class
                        // OnInitSuccess is called with an empty string.
                        OnInitSuccess("");
                    }
                });
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users get COPPA enabled, all others get it disabled.
        boolean restricted = AgeRestrictionUtil.isAgeRestrictedUser();
        setChildDirected(restricted);
    }

    public void setChildDirected(boolean isTag){
        HyBid.setCoppaEnabled(isTag);
    }

}
