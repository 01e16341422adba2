/*
 * Receives Volley's error for one request along with the details captured in doRequest. It then
 * hands the error to the main thread as a VolleyErrorTask, which builds the caller's response and
 * the log entry from these fields.
 */
package app.zaltezo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.net.NetResponse;

import java.util.Map;

class VolleyErrorListener implements Response.ErrorListener {
    final VolleyEngine engine;
    final long startTime;
    final NetResponse.ResponseCallback callback;
    final int method;
    final String url;
    final Map headers;
    final byte[] body;

    VolleyErrorListener(VolleyEngine engine, long startTime, NetResponse.ResponseCallback callback, int method, String url, Map headers, byte[] body) {
        this.engine = engine;
        this.startTime = startTime;
        this.callback = callback;
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Posting to the engine's handler moves the caller's callback and the logging onto the
        // main looper.
        engine.mainHandler.post(new VolleyErrorTask(this, error));
    }
}
