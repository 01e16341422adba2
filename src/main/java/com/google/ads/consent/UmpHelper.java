/*
 * Runs Google's UMP consent flow and turns its outcome into NewGDPRDelegate result codes, reading
 * consent afterwards from the IAB TCF values in preferences. showGDPRInLauncher requests a consent
 * info update and stops with code 1 when gdprApplies is not 1. Otherwise it lets UMP show its form
 * if required and takes the code from getUserConsent. isLocationInEur and getUserConsent read only
 * what is stored, so they reflect the state UMP last wrote.
 */
package com.google.ads.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * GDPR through Google's User Messaging Platform (online use_ump_gdpr=1). The choices are read from
 * the IAB TCF keys that UMP writes into the default preferences.
 */
public class UmpHelper {
    private static UmpHelper instance;

    public static synchronized UmpHelper getInstance() {
        if (instance == null) {
            instance = new UmpHelper();
        }
        return instance;
    }

    /**
     * The privacy options form, opened from the game.
     */
    public void showPrivacyOptionsForm(Context context) {
        // Without an Activity the form cannot be shown, so the call does nothing; dismissal errors
        // are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
            }
        });
    }

    public boolean isLocationInEur(Context context) {
        // A missing key reads as 0, so before a value is stored the user counts as outside the
        // EEA.
        return getTcf(context).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * Codes as GDPRProviderImpl gives them: 0 fail, 1 not in the EEA, 12 consent, 3 no consent.
     */
    public void showGDPRInLauncher(Context context, NewGDPRDelegate callback) {
        // A null callback becomes a no-op, so the paths below can call the delegate without null
        // checks; requestCode is 0 on every path.
        final NewGDPRDelegate delegate = callback != null ? callback : (requestCode, resultStatus, message) -> { };
        if (!(context instanceof Activity)) {
            delegate.onComplete(0, 0, "Context 不是 Activity");
            return;
        }
        final Activity act = (Activity) context;
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(act);
        consentInformation.requestConsentInfoUpdate(act, new ConsentRequestParameters.Builder().build(), new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                // Checked only after a successful update; when gdprApplies is not 1 the result is
                // code 1.
                if (!isLocationInEur(act)) {
                    delegate.onComplete(0, 1, "非欧盟地区");
                    return;
                }
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(act, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        if (formError != null) {
                            delegate.onComplete(0, 0, formError.getMessage());
                            return;
                        }
                        // With no form error the result is 12 when purposes 1, 3 and 4 are all
                        // consented, and 3 otherwise.
                        delegate.onComplete(0, getUserConsent(act) ? 12 : 3, null);
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                // An update failure reports 0 with the SDK's message.
                delegate.onComplete(0, 0, formError.getMessage());
            }
        });
    }

    /**
     * Personalised ads need TCF purposes 1, 3 and 4; outside the EEA they are allowed.
     */
    public boolean getUserConsent(Context context) {
        if (!isLocationInEur(context)) {
            return true;
        }
        String purposes = getTcf(context).getString("IABTCF_PurposeConsents", "");
        // Character i holds purpose i+1. "1111" passes, "1101" fails on purpose 3, and any string
        // shorter than 4, including the empty default, fails.
        return purposes.length() >= 4 && purposes.charAt(0) == '1' && purposes.charAt(2) == '1' && purposes.charAt(3) == '1';
    }

    private SharedPreferences getTcf(Context context) {
        // packageName + "_preferences" is the file name Android gives the default shared
        // preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
