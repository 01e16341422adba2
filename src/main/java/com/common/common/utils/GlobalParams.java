package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.Map;

public class GlobalParams {

    private static GlobalParams instance;

    /**
     * The lazy init is unsynchronised, so callers are expected to use it from one thread.
     */
    public static GlobalParams getInstance() {
        if (instance == null) {
            instance = new GlobalParams();
        }
        return instance;
    }

    private Map<String, Object> params = new HashMap<>();

    private String message = "";

    // Private constructor to prevent instantiating this class
    private GlobalParams() {

    }

    public void put(String key, Object val) {
        params.put(key, val);
    }

    public Map<String, Object> parseSchemeParams(String paramString) {
        // Takes everything after the first "?", or the whole string when there is none, since
        // indexOf returns -1 and -1 + 1 gives 0.
        String paramStr = paramString.substring(paramString.indexOf("?") + 1, paramString.length());
        UserAppHelper.LogD("scheme param:" + paramStr);

        Map<String, Object> params = new HashMap<>();
        String[] clen = paramStr.split("&");

        for (int i = 0; i < clen.length; i++) {
            // Pairs without exactly one "=" are dropped, e.g. "a=b=c" or "flag"; an empty value
            // like "a=" splits to one element and is dropped too.
            String[] dclen = clen[i].split("=");
            if (dclen.length == 2) {
                params.put(dclen[0], dclen[1]);
            }
        }

        // split always returns at least one element here, so this branch does not run.
        if (clen.length == 0) {
            String dclen[] = paramStr.split("=");
            if (dclen.length == 2) {
                params.put(dclen[0], dclen[1]);
            }
        }
        return params;
    }

    // Setter method for message
    public void setMessage(String message) {
        this.message = message;
    }

    // Getter method for params
    public Map<String, Object> getParams() {
        return params;
    }

    // Clear the params map
    public void clear2() {
        params.clear();
    }

    // Get a String value from params
    public String getString(String key) {
        return PriceFormatUtil.toStringSafe(params.get(key));
    }

    // Getter method for message
    public String getMessage() {
        return message;
    }

    private static String PREFS_NAME = "GPARAM_DATA";

    // Method to initialize params from SharedPreferences
    public void loadFromPrefs(Context context) {
        // Obtain the shared preferences
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Create a new Map to hold the data
        Map<String, String> map = new HashMap<>();

        // Iterate over all the keys in SharedPreferences
        for (String key : sharedPreferences.getAll().keySet()) {
            // Put each key-value pair into the map
            map.put(key, sharedPreferences.getString(key, ""));
        }

        // Put all entries from the map into params
        params.putAll(map);
    }

    public void saveToPrefs(Context context) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        for (String entry : params.keySet()) {
            Object val = params.get(entry);
            // Only string-like and numeric values are saved, and they are saved as strings, so
            // numbers come back as strings after loadFromPrefs.
            if (val instanceof String || val instanceof Character || val instanceof StringBuffer || val instanceof Number) {
                String result = PriceFormatUtil.toStringSafe(val);
                if (result == null) {
                    result = "";
                }
                editor.putString(entry, result);
            }
        }
        // apply writes asynchronously; a loadFromPrefs called right after still sees the in-memory
        // edits.
        editor.apply();
    }

    // Clear preferences
    public void clearPrefs(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // Method to handle the Comm Open intent
    public void handleCommOpenIntent(Intent intent) {
        // Check if the intent is a comm intent
        if (intent == null || !"comopen".equals(intent.getScheme())) {
            return;
        }

        try {
            // Parse the data string into a map
            Map<String, Object> paramMap = parseSchemeParams(intent.getDataString());

            // If the map contains a "msg" key, set the message
            if (paramMap.containsKey("msg")) {
                setMessage(PriceFormatUtil.toStringSafe(paramMap.get("msg")));
            }
        } catch (Exception e) {
            // Print the stack trace of any exception that occurs
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        params.remove(key);
    }

    public Object get(String key) {
        return params.get(key);
    }
}
