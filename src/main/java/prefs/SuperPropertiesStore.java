package prefs;

import android.content.SharedPreferences;

import com.common.newstatistic.PersistentValues;

import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * The properties the app set for a product, sent with every user info record (empty until
 * saved).
 */
public class SuperPropertiesStore extends PersistentValues<JSONObject> {

    public SuperPropertiesStore(Future<SharedPreferences> prefs) {
        super(prefs, "super_properties");
    }

    @Override
    protected JSONObject defaultValue() {
        return new JSONObject();
    }

    @Override
    protected JSONObject load(String stored) throws Exception {
        // Throws JSONException on text that is not a JSON object.
        return new JSONObject(stored);
    }

    @Override
    protected String save(JSONObject value) {
        // A null value is saved as an empty object, so the next load still parses.
        return value == null ? "{}" : value.toString();
    }
}
