package com.common.newstatistic.utils;

import com.common.common.statistic.ServiceUnavailableException;

import org.json.JSONException;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one upload of the statistics SDK. The app gives the implementation (the host, the
 * request form and how the answer reads). Called on the uploader's own thread; it may block.
 */
public interface RemoteService {

    /**
     * @param domain           the SDK's base address (the implementation may use its own)
     * @param param            the upload as JSON text
     * @param flag             for events: the batch form (api 4.0); for user info: zipped
     * @param sslSocketFactory the SDK's https policy, or null
     * @return the answer, "{code:0}" when the server took the data
     * @throws ServiceUnavailableException when the server was not reached or refused the data
     */
    String request(String domain, String param, boolean flag, SSLSocketFactory sslSocketFactory)
            throws IOException, JSONException, ServiceUnavailableException;
}
