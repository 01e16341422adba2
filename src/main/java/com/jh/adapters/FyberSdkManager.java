/*
 * Initialises the Fyber Marketplace SDK through one shared instance of this SdkInitManager
 * subclass and passes privacy state to it. After the SDK reports its init status, GDPR consent is
 * set from the user's location and personalised-ads choice. Only then is the base class told that
 * init finished.
 */
package com.jh.adapters;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;

public class FyberSdkManager extends SdkInitManager {


    /**
     * Created lazily on the first getInstance call; the second null check inside the lock stops
     * two threads from each creating an instance.
     */
    static FyberSdkManager instance;

    private FyberSdkManager() {
        TAG = "FyberInitManager ";
    }

    public static FyberSdkManager getInstance() {
        if (instance == null) {
            synchronized (FyberSdkManager.class) {
                if (instance == null) {
                    instance = new FyberSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化第三方SDK
     */
    @Override
    public void initPlatforSDK(final Context context) {
        InneractiveAdManager.initialize(context, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                boolean isEea = AdManager.getInstance().isLocationEea(context);
                boolean isAllowAds = AdManager.getInstance().isAllowPersonalAds(context);
                // Consent is set only for users located in the EEA; for everyone else the SDK's
                // own default is left untouched.
                if (isEea) {
                    if (isAllowAds) {
                        InneractiveAdManager.setGdprConsent(true);
                    } else {
                        InneractiveAdManager.setGdprConsent(false);
                    }
                }

                // The base class is notified with whatever status Fyber reported, after the
                // consent step.
                OnInitSuccess(fyberInitStatus);
            }
        });
    }

    public void setChildDirected(boolean childDirected) {
        // Passing false does nothing, so this method never clears a child-audience flag once it is
        // set.
        if (childDirected) {
            InneractiveAdManager.currentAudienceIsAChild();
        }
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }
}
