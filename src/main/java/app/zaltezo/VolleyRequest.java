/*
 * A Volley request that sends the caller's body and headers. It reports each parsed network
 * response to the main thread itself, bypassing Volley's own delivery step. The fields keep the
 * start time, callback and log details that VolleyResponseTask reads.
 */
package app.zaltezo;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.net.NetResponse;

import java.util.Map;

class VolleyRequest extends Request {
    final VolleyEngine engine;
    final long startTime;
    final int method;
    final String url;
    final Map headers;
    final byte[] body;
    final NetResponse.ResponseCallback callback;

    VolleyRequest(VolleyEngine engine, int volleyMethod, String url,
                  Response.ErrorListener listener, long startTime, int method, String logUrl,
                  Map headers, byte[] body, NetResponse.ResponseCallback callback) {
        super(volleyMethod, url, listener);
        this.engine = engine;
        this.startTime = startTime;
        this.method = method;
        this.url = logUrl;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without a caller body, this falls back to Volley's own body, so a GET sends none.
        if (this.body != null) return this.body;
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() {
        // The caller's header map is returned as given, with no Volley defaults added.
        return headers;
    }

    /**
     * Left empty because the result has already been posted from parseNetworkResponse.
     */
    @Override
    protected void deliverResponse(Object response) {
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Volley calls this on its network thread; the task is posted here, and the success result
        // returned below only lets Volley finish the request and apply cache headers.
        engine.mainHandler.post(new VolleyResponseTask(this, response));
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
