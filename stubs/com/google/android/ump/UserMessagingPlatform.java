package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the User Messaging Platform SDK. The consent update answers as Google's server
 * would for a device whose region is the one of its language setting (the locale's country):
 * consent is required in the EEA (or the UK) until given. The consent form is a plain dialog with
 * "Consent" and "Do not consent"; like the SDK it writes the IAB TCF keys (IABTCF_gdprApplies,
 * IABTCF_PurposeConsents) into the app's default preferences.
 */
public class UserMessagingPlatform {
    private static final String PREFS = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";
    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"));

    public static ConsentInformation getConsentInformation(final Context context) {
        final Context app = context.getApplicationContext();
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 final OnConsentInfoUpdateSuccessListener successListener,
                                                 OnConsentInfoUpdateFailureListener failureListener) {
                // Always succeeds without a network request, and failureListener is never called;
                // the SDK calls it when the update fails, for example when the device is offline.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String country = app.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ROOT);
                        boolean gdprApplies = EEA.contains(country);
                        int status = getConsentStatus();
                        if (!gdprApplies) {
                            status = ConsentStatus.NOT_REQUIRED;
                        } else if (status != ConsentStatus.OBTAINED) {
                            status = ConsentStatus.REQUIRED;
                        }
                        prefs(app).edit().putInt(KEY_STATUS, status).apply();
                        tcf(app).edit().putInt("IABTCF_gdprApplies", gdprApplies ? 1 : 0).apply();
                        successListener.onConsentInfoUpdateSuccess();
                    }
                });
            }

            @Override
            public int getConsentStatus() {
                return prefs(app).getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
            }

            @Override
            public boolean canRequestAds() {
                int status = getConsentStatus();
                return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        showForm(activity, listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            listener.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
            return;
        }
        showForm(activity, listener);
    }

    private static void showForm(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(1, "Activity is finishing."));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app asks for your consent to use your personal data to show personalised ads and to measure them.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> answer(activity, true, listener))
                .setNegativeButton("Do not consent", (d, w) -> answer(activity, false, listener))
                .show();
    }

    private static void answer(Activity activity, boolean consent, ConsentForm.OnConsentFormDismissedListener listener) {
        Context app = activity.getApplicationContext();
        prefs(app).edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
        // Only IABTCF_PurposeConsents is written, with ten purposes set all to 1 or all to 0; the
        // SDK also writes the TC string and the other IABTCF keys.
        tcf(app).edit().putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000").apply();
        listener.onConsentFormDismissed(null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences tcf(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
