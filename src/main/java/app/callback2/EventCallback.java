/*
 * Declares one callback that sends a named event with string parameters and a VideoConfig
 * argument.
 */
package app.callback2;

import androidx.annotation.NonNull;

import com.common.common.utils.VideoConfig;

import java.util.Map;

public interface EventCallback {
    void send(@NonNull String eventName, @NonNull Map<String, String> params, VideoConfig<String> positionCallback);
}
