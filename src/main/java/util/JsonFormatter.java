package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Indents a one-line JSON object or array for the log; other text comes back as it is.
 */
public class JsonFormatter {

    public static String format(String json) {
        try {
            // json must not be null.
            String text = json.trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException ignored) {
        }
        // Malformed JSON also comes back unchanged and untrimmed.
        return json;
    }
}
