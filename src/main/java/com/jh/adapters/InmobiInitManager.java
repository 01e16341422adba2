/*
 * Singleton that starts the InMobi SDK on the main thread with a consent JSON object. For users
 * located in the EEA, that object is filled with GDPR flags taken from AdManager. initPlatforSDK
 * either runs the init directly or posts it to the main looper. The SDK's completion callback
 * reports success or failure to the SdkInitManager base through OnInitSuccess and OnInitFaile.
 * updatePrivacyStates pushes the current age restriction from AgeRestrictionUtil into the SDK.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiInitManager extends SdkInitManager {

    /**
     * Created by getInstance, with a second null check under the class lock.
     */
    static InmobiInitManager instance;

    /**
     * Consent passed to the init. It can be replaced through setConsetObject before init, and it
     * gains the GDPR keys only for EEA users.
     */
    private JSONObject consentObject = new JSONObject();

    private InmobiInitManager() {
        TAG = "InmobiInitManager ";
    }

    public static InmobiInitManager getInstance() {
        if (instance == null) {
            synchronized (InmobiInitManager.class) {
                if (instance == null) {
                    instance = new InmobiInitManager();
                }
            }
        }
        return instance;
    }

    public void setChildDirected(boolean isChild) {
        InMobiSdk.setIsAgeRestricted(isChild);
    }

    @Override
    public void initPlatforSDK(final Context ctx) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            initInmobiSDK(ctx);
        } else {
            // run the code you want on Main Thread (UI)
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initInmobiSDK(ctx);
                }
            });
        }


    }

    public void setConsetObject(JSONObject consentObject) {
        this.consentObject = consentObject;
    }

    private void initInmobiSDK(Context ctx) {
        boolean locationEea = AdManager.getInstance().isLocationEea(ctx);
        boolean allowPersonalAds = AdManager.getInstance().isAllowPersonalAds(ctx);
        // Outside the EEA the consent object reaches the SDK unchanged. Inside it,
        // gdpr_consent_available mirrors allowPersonalAds and gdpr is set to "1".
        if (locationEea) {
            try {
                if (allowPersonalAds) {
                    consentObject.put("gdpr_consent_available", true);
                } else {
                    consentObject.put("gdpr_consent_available", false);
                }
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        InMobiSdk.init(ctx, FIRSTID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                if (error == null) {
                    //Inmobi is initialized successfully.
                    //You can now go ahead and load an InMobi Ad.
                    OnInitSuccess("");
                } else {
                    // The error message is kept in initErrorMsg before the failure is reported.
                    initErrorMsg = error.getMessage();
                    //Inmobi initialization failed
                    OnInitFaile(error);
                }
            }
        });
    }


    @Override
    public void updatePrivacyStates() {
        boolean childdirected = AgeRestrictionUtil.isAgeRestrictedUser();
        setChildDirected(childdirected);
    }
}
