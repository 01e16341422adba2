package prefs;

import android.content.SharedPreferences;

import com.common.newstatistic.PersistentValues;

import java.util.concurrent.Future;

/**
 * Whether the user info SDK is on for a product (on until saved otherwise).
 */
public class EnabledStore extends PersistentValues<Boolean> {

    public EnabledStore(Future<SharedPreferences> prefs) {
        super(prefs, "enabled");
    }

    @Override
    protected Boolean defaultValue() {
        // On when nothing is stored.
        return Boolean.TRUE;
    }

    @Override
    protected Boolean load(String stored) {
        // Anything but "true" (case ignored) reads as false, so any other stored text turns the
        // SDK off.
        return Boolean.valueOf(stored);
    }

    @Override
    protected String save(Boolean value) {
        return String.valueOf(value);
    }
}
