/*
 * Turns a Volley error into a status-0 NetResponse whose body is the error message bytes, or null
 * when there is no message. It then logs the error with the stored request details.
 */
package app.zaltezo;

import com.android.volley.VolleyError;
import com.common.net.NetResponse;

class VolleyErrorTask implements Runnable {
    final VolleyErrorListener listener;
    final VolleyError error;

    VolleyErrorTask(VolleyErrorListener listener, VolleyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        byte[] dataByte = null;
        if (error.getMessage() != null) {
            dataByte = error.getMessage().getBytes();
        }
        // Measured when the task runs, so the elapsed time includes the wait in the handler queue.
        long t = System.currentTimeMillis();
        long spendTime = t - listener.startTime;
        // The caller is notified before the log entry is written.
        listener.callback.onResponse(new NetResponse(0, dataByte, true, spendTime, null));
        listener.engine.logResponse(listener.method, listener.url, listener.headers, (int) spendTime, listener.body, 0, dataByte);
    }
}
