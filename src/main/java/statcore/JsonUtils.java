package statcore;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonDateFormatter;

/**
 * JSON helpers of the statistics core.
 */
public class JsonUtils {

    /**
     * Copies every entry of source into dest, replacing keys dest already has (dates become
     * "yyyyMMdd HH:mm:ss" text). A null source or dest leaves things as they are.
     */
    public static void merge(JSONObject source, JSONObject dest) throws JSONException {
        if (source == null || dest == null) {
            return;
        }
        // A JSONException from the copy is passed on to the caller.
        JsonDateFormatter.copyWithDates(source, dest);
    }
}
