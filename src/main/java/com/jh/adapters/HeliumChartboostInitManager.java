/*
 * Singleton that starts two SDKs and passes them consent flags. initHeliumSDK starts Helium once,
 * with two flags: isHeliumRequesting suppresses repeat calls while a start is pending, and
 * isHeliumInit marks success, after which configSdk sets GDPR flags. initPlatforSDK overrides the
 * base init hook: it adds GDPR consent first, then starts Chartboost with FIRSTID and SECONDID and
 * reports the result through OnInitSuccess or OnInitFaile. updatePrivacyStates forwards the age
 * restriction to Chartboost as a COPPA flag.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.common.common.UserAppHelper;
import com.ads.utils.AdManager;
import com.ads.utils.AgeRestrictionUtil;

public class HeliumChartboostInitManager extends SdkInitManager {

    private boolean isHeliumInit;
    /**
     * Set before HeliumSdk.start and cleared in its callback on either outcome, so a failed start
     * allows a later call to try again.
     */
    private volatile boolean isHeliumRequesting;

    static HeliumChartboostInitManager instance;

    private HeliumChartboostInitManager() {
        TAG = "ChartBoostInitManager ";
    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static HeliumChartboostInitManager getInstance() {
        if (instance == null) {
            synchronized (HeliumChartboostInitManager.class) {
                if (instance == null) {
                    instance = new HeliumChartboostInitManager();
                }
            }
        }

        return instance;
    }

    /**
     * Calls made after a successful start, or while a start is still pending, return without
     * calling HeliumSdk again.
     */
    public synchronized void initHeliumSDK(Context context, String licenze_key, String app_signature) {

        if (isHeliumInit) {
            log(" HeliumSDK 已经初始化完成 ");
            return;
        }
        if (!isHeliumRequesting) {
            log("initHeliumSDK: 1 ctx: " + context);
            isHeliumRequesting = true;
            HeliumSdk.start(context, licenze_key, app_signature, null, new HeliumSdk.HeliumSdkListener() {

                @Override
                public void didInitialize(@Nullable Error error) {
                    // On failure both flags are cleared, so isHeliumInit stays false and the next
                    // initHeliumSDK call starts over.
                    if (error != null) {
                        isHeliumInit = false;
                        isHeliumRequesting = false;
                        log("Helium SDK failed to initialize. Reason: " + error.getMessage());
                    } else {
                        isHeliumInit = true;
                        isHeliumRequesting = false;
                        log("Helium SDK initialized successfully");
                        // Privacy flags are applied to Helium only after it reports a successful
                        // start.
                        configSdk(context);
                    }
                }
            });
        }
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Consent is added before startWithAppId, so Chartboost has it from the start; users
        // outside the EEA get no GDPR consent entry here.
        boolean isEuUser = AdManager.getInstance().isLocationEea(context);
        boolean isAllowPersonalAds = AdManager.getInstance().isAllowPersonalAds(context);

        if (isEuUser) {
            if (isAllowPersonalAds) {
                Chartboost.addDataUseConsent(context, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
            } else {
                Chartboost.addDataUseConsent(context, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            }
        }

        // If either id is empty, Chartboost is not started and neither success nor failure is
        // reported.
        if (TextUtils.isEmpty(FIRSTID) || TextUtils.isEmpty(SECONDID)) {
            return;
        }

        if (UserAppHelper.isDebugVersion()) {
            Chartboost.setLoggingLevel(LoggingLevel.ALL);
        }
        Chartboost.startWithAppId(context,
                FIRSTID, SECONDID,
                new StartCallback() {
                    @Override
                    public void onStartCompleted(@Nullable StartError error) {
                        if (error == null) { //初始化成功
                            OnInitSuccess("");
                        } else { //初始化失败
                            // initErrorMsg is filled in before OnInitFaile so the stored message
                            // is already set when failure is reported.
                            initErrorMsg = error.toString();
                            OnInitFaile(error);
                        }
                    }
                });
    }

    /**
     * EEA with personal ads allowed gives subject-to-GDPR true and consent true; EEA without it
     * gives true and false; any other user gets false and true.
     */
    private void configSdk(Context context) {
        boolean isEuUser = AdManager.getInstance().isLocationEea(context);
        boolean isAllowPersonalAds = AdManager.getInstance().isAllowPersonalAds(context);

        if (isEuUser) {
            HeliumSdk.setSubjectToGDPR(true);
            if (isAllowPersonalAds) {
                HeliumSdk.setUserHasGivenConsent(true);
            } else {
                HeliumSdk.setUserHasGivenConsent(false);
            }
        } else {
            HeliumSdk.setSubjectToGDPR(false);
            HeliumSdk.setUserHasGivenConsent(true);
        }
    }

    public boolean isHeliumInit() {
        return isHeliumInit;
    }

    @Override
    public void updatePrivacyStates() {
        // Uses the current application context rather than a caller's context.
        boolean isAgeRestrictedUser = AgeRestrictionUtil.isAgeRestrictedUser();
        Context ctx = UserAppHelper.curApp();
        setChildDirected(isAgeRestrictedUser, ctx);
    }

    /**
     * Passes the COPPA (child-directed) flag to Chartboost.
     */
    public void setChildDirected(boolean isComply, Context context) {
        // With a null context no COPPA flag is sent.
        if (context != null) {
            Chartboost.addDataUseConsent(context, new COPPA(isComply));
        }
    }
}
