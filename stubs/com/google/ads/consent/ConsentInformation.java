package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the Google consent SDK's ConsentInformation. The SDK asks Google's server where the
 * request comes from; this stand-in answers as the server would for a device whose region is the
 * one of its language setting (the locale's country): in the EEA (or the UK), outside it, or not
 * known when the locale names no country. Like the SDK it keeps the last answer (in its preferences)
 * and calls back on the main thread.
 */
public class ConsentInformation {
    private static final String PREFS = "mobileads_consent";
    private static final String KEY_IN_EEA_OR_UNKNOWN = "is_request_in_eea_or_unknown";
    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"));

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        // A new object each call, unlike the SDK's singleton; answers are shared only through the
        // preferences.
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher ids.");
                    return;
                }
                Locale locale = context.getResources().getConfiguration().getLocales().get(0);
                String country = locale.getCountry().toUpperCase(Locale.ROOT);
                boolean inEeaOrUnknown = country.isEmpty() || EEA.contains(country);
                prefs().edit().putBoolean(KEY_IN_EEA_OR_UNKNOWN, inEeaOrUnknown).apply();
                listener.onConsentInfoUpdated(inEeaOrUnknown);
            }
        });
    }

    /**
     * The answer of the last update; true (not known) before any.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return prefs().getBoolean(KEY_IN_EEA_OR_UNKNOWN, true);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
