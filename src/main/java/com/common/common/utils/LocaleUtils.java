package com.common.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * The app's current language. Language ids: 1 simplified Chinese, 2 traditional Chinese (TW, HK,
 * MO or Hant), 7 Spanish outside Spain, 22 Indonesian, 0 any other.
 */
public class LocaleUtils {
    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    private Locale locale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From API 24, the first locale in the list is used. The deprecated single locale serves
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !config.getLocales().isEmpty()) {
            return config.getLocales().get(0);
        }
        return config.locale != null ? config.locale : Locale.getDefault();
    }

    /**
     * The language code as Android gives it, for example "en", "zh", "in".
     */
    public String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public String getLang(Context context) {
        return getLanguage(context);
    }

    /**
     * The BCP 47 tag, for example "zh-CN".
     */
    public String getLanguageTag(Context context) {
        return locale(context).toLanguageTag();
    }

    public int getLanguageId(Context context) {
        Locale locale = locale(context);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            // A script of Hant counts even without a country, so "zh-Hant" gives 2. Plain "zh" and
            // "zh-CN" give 1.
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? 2 : 1;
        }
        if ("es".equals(language)) {
            // Spanish without a country, or from Spain, gives 0. For example, "es-MX" gives 7.
            return !country.isEmpty() && !"ES".equals(country) ? 7 : 0;
        }
        // Android reports Indonesian as "in", so both codes are accepted.
        if ("in".equals(language) || "id".equals(language)) {
            return 22;
        }
        return 0;
    }

    public int getLanguageCode(Context context) {
        return getLanguageId(context);
    }

    /**
     * The id of the app's string resource with that name, 0 when there is none.
     */
    public int getStringId(Context context, String name) {
        // 0 is also returned for an unknown name, so callers must check for it before use.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
