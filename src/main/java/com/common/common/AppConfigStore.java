package com.common.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's local settings, read once from assets/AppConfig.properties. A key that the file
 * lacks gives the caller's default. The file is read through the class loader, which finds the
 * package's entries, so the settings can be read before the application has a context.
 */
public class AppConfigStore {
    private static Properties config;

    private static synchronized Properties config() {
        if (config == null) {
            Properties props = new Properties();
            try (InputStream in = AppConfigStore.class.getClassLoader().getResourceAsStream("assets/AppConfig.properties")) {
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
        return value == null ? def : value.trim();
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getIntConfig(String key, int def) {
        return getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return Boolean.parseBoolean(getString(key, String.valueOf(def)));
    }
}
