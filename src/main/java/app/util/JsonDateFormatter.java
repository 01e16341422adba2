/*
 * Copies every entry of one JSONObject into another and turns Date values into text with the
 * pattern "yyyyMMdd HH:mm:ss" and Locale.CHINA. Dates are converted at the top level and one level
 * inside arrays, while nested objects and arrays within arrays are copied unchanged. Keys already
 * present in the target are overwritten.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDateFormatter {
    public static void copyWithDates(JSONObject orgParam, JSONObject copyParam) throws JSONException {
        Iterator<String> iterator = orgParam.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = orgParam.get(key);
            if (value instanceof Date) {
                // SimpleDateFormat formats in the device's default time zone, so the same Date can
                // produce different text on different devices.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                copyParam.put(key, format.format((Date) value));
            } else if (value instanceof JSONArray) {
                // A new array is filled, so the source array is left unchanged.
                JSONArray array = new JSONArray();
                JSONArray orgArray = (JSONArray) value;
                for (int i = 0; i < orgArray.length(); i++) {
                    Object obj = orgArray.get(i);
                    if (obj instanceof Date) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                        array.put(format.format((Date) obj));
                    } else {
                        array.put(obj);
                    }
                }
                copyParam.put(key, array);
            } else {
                copyParam.put(key, value);
            }
        }
    }
}
