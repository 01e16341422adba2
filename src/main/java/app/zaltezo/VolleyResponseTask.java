/*
 * Runs on the main thread and converts a Volley network response into a NetResponse with the
 * status, raw data, headers and elapsed time. It logs first and then calls the caller's callback.
 */
package app.zaltezo;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.common.net.Header2;
import com.common.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

class VolleyResponseTask implements Runnable {
    final VolleyRequest request;
    final NetworkResponse response;

    VolleyResponseTask(VolleyRequest request, NetworkResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        List<Header2> headerList = new ArrayList<>();
        // Every header pair is copied in order, including repeated names.
        for (Header header1 : response.allHeaders) {
            Header2 header2 = new Header2(header1.getName(), header1.getValue());
            headerList.add(header2);
        }
        long t = System.currentTimeMillis();
        long spendTime = t - request.startTime;
        // Unlike the error path, the log is written before the callback runs.
        request.engine.logResponse(request.method, request.url, request.headers, (int) spendTime, request.body, response.statusCode, response.data);
        request.callback.onResponse(new NetResponse(response.statusCode, response.data, true, spendTime, headerList));

    }
}
