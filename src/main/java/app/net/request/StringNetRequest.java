/*
 * Turns a response body into a String and hands it to a success listener. parseNetworkResponse
 * decodes the bytes with the charset named in the response headers and attaches cache data parsed
 * from them. deliverResponse reads the listener under lock2 and calls it if one is set. The short
 * constructor passes request type 0.
 */
package app.net.request;

import nettools.HttpHeaderParser;

import com.common.net.ApiRequest;
import com.common.net.NetResponse;
import com.common.net.Response2;

import java.io.UnsupportedEncodingException;

/**
 * 将服务器返回的任意字符串转换为String类型返回。
 */
public class StringNetRequest extends ApiRequest<String> {

    /**
     * Guards reads of responseListener in deliverResponse.
     */
    private final Object lock2 = new Object();

    private Response2.SuccessListener<String> responseListener;

    public StringNetRequest(String url, Response2.SuccessListener<String> responseListener, Response2.ErrorListener
            errorListener) {
        this(0, url, responseListener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        // Copy the listener under the lock and deliver the response outside of it.
        Response2.SuccessListener<String> listener;
        synchronized (lock2) {
            listener = responseListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected com.common.net.Response2<String> parseNetworkResponse(NetResponse response) {
        String parsed;
        try {
            // Decodes with the charset given by the response headers; a name the runtime doesn't
            // support falls back to the platform default charset.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return com.common.net.Response2.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    public StringNetRequest(int requestType, String url, Response2.SuccessListener<String> responseListener,
                            Response2.ErrorListener errorListener) {
        super(requestType, url, errorListener);
        this.responseListener = responseListener;
    }
}
