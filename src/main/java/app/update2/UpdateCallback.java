/*
 * Callback pair that reports an ad response when starting and an ad error as the result.
 */
package app.update2;

import ads.aps.ApsAdError;
import ads.aps.ApsAdResponse;

import androidx.annotation.NonNull;

public interface UpdateCallback {
    void onStart(@NonNull ApsAdResponse response);

    void onResult(@NonNull ApsAdError error);
}
