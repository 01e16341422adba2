package app.update2;

import api.ApiError;
import api.ApiResponse;

import androidx.annotation.NonNull;

/**
 * onStart gets the response and onResult gets an error; neither argument may be null.
 */
public interface UpdateCallback {
    void onStart(@NonNull ApiResponse response);

    void onResult(@NonNull ApiError error);
}
