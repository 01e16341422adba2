package util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;

import app.util.Logger2;

/**
 * Checks of the properties the statistics SDK sends.
 */
public class AdUtils {
    private static final int MAX_KEY_LENGTH = 100;

    /**
     * True when every key is 1 to 100 characters and every value is text, a number, a boolean,
     * a date or an array; a property that breaks this is logged.
     */
    public static boolean isValidProperties(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Length is counted in UTF-16 chars, so 100 passes and 101 fails; checking stops at
            // the first bad property.
            if (key == null || key.isEmpty() || key.length() > MAX_KEY_LENGTH) {
                Logger2.warn("NDStatistic.Info", "Invalid property key: " + key);
                return false;
            }
            // A JSON null (JSONObject.NULL) or a nested object fails; array elements are not
            // checked.
            Object value = properties.opt(key);
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof Date || value instanceof JSONArray)) {
                Logger2.warn("NDStatistic.Info", "Invalid property value of " + key + ": " + value);
                return false;
            }
        }
        return true;
    }
}
