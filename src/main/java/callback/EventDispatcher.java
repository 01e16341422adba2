/*
 * Declares a named event handler tied to a request: callers ask accepts whether it takes an event,
 * then dispatch it with parameters.
 */
package callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mraid.log.Request2;
import app.mraid.log.Response2;

import java.util.Map;

public interface EventDispatcher {

    @NonNull
    Request2 getRequest();

    @NonNull
    String getName();

    boolean accepts(@NonNull String event);

    void dispatch(@Nullable Response2 response, @NonNull String event, @NonNull Map<String, String> parameters);

}
