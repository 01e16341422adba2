/*
 * Holder for an API reply's JSON data, numeric code and message; it has only getters, so the
 * fields are filled from outside this class.
 */
package app.ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ApiResponse {

    @Nullable
    private JSONObject data;

    private int code;

    @NonNull
    private String message;

    @Nullable
    public JSONObject getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
