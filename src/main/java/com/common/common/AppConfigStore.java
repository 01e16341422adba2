package com.common.common;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's local settings, read once from assets/AppConfig.properties. A key that the file
 * lacks gives the caller's default. The file is read through the class loader, which finds the
 * package's entries, so the settings can be read before the application has a context.
 */
public class AppConfigStore {
    private static Properties config;

    /**
     * Synchronized so the file is read once, even when several threads ask first.
     */
    private static synchronized Properties config() {
        if (config == null) {
            Properties props = new Properties();
            try (InputStream in = AppConfigStore.class.getClassLoader().getResourceAsStream("assets/AppConfig.properties")) {
                // A missing file gives a null stream and load throws. The empty Properties is
                // kept, so every key gives its default and the file is not read again.
                props.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            config = props;
        }
        return config;
    }

    public static String getString(String key, String def) {
        String value = config().getProperty(key);
        // Values are trimmed, so a blank value gives "", not def.
        return value == null ? def : value.trim();
    }

    /**
     * A value that is not a whole number also gives the default. getIntConfig and getIntValue are
     * this call.
     */
    public static int getInt(String key, int def) {
        try {
            // The default passes through as text: a missing key with def 5 parses "5".
            return Integer.parseInt(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getIntConfig(String key, int def) {
        return getInt(key, def);
    }

    public static int getIntValue(String key, int def) {
        return getInt(key, def);
    }

    /**
     * Only "true" (in any case) is true. getBooleanValue is this call.
     */
    public static boolean getBoolean(String key, boolean def) {
        // "yes" or "1" give false, even when def is true.
        return Boolean.parseBoolean(getString(key, String.valueOf(def)));
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    /**
     * A value that the build may give in one of three places, looked up in this order: the key in
     * the settings file, the app's string resource of that name, the manifest meta-data of that
     * name. Gives "" when none has it. getConfigValue is this call.
     */
    public static String getConfig(String configKey, String resName, String metaKey) {
        String value = getString(configKey, null);
        // An empty setting falls through to the resource lookup.
        if (value != null && value.length() > 0) {
            return value;
        }
        Context ctx = UserApp.curApp();
        // Before the app has a context, only the settings file is consulted.
        if (ctx == null) {
            return "";
        }
        // Looks the string resource up by name; 0 means there is none.
        int id = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
        if (id != 0) {
            return ctx.getString(id);
        }
        return UserApp.curApp().getAndroidValue(metaKey);
    }

    public static String getConfigValue(String configKey, String resName, String metaKey) {
        return getConfig(configKey, resName, metaKey);
    }
}
