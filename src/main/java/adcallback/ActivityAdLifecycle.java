/*
 * Contract binding an ad component to an Activity, released through onDestroy.
 */
package adcallback;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivityAdLifecycle {
    void attachActivity(@NonNull Activity activity);

    void onDestroy();
}
