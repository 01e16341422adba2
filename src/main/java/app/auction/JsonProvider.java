package app.auction;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Interface for Json provider
 */
public interface JsonProvider {

    /**
     * Never returns null, so callers can use the result directly.
     */
    @NonNull
    JSONObject toJson();
}
