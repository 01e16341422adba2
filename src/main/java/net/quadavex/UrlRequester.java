/*
 * Sends HTTP requests through builders from RequestBuilderFactory: either a plain GET, or a form
 * POST whose URL path and body are encrypted with a fresh random key on each call.
 */
package net.quadavex;

import com.android.volley.EncryptTool;

import java.nio.charset.Charset;

import http.HttpRequestBuilder;
import http.HttpResponse;

public class UrlRequester {

    public static HttpResponse postEncrypted(String url, int timeout, String data) {

        // One key is used for the csrf-token header, the URL path and the AES-encrypted body, so
        // all three belong to a single request.
        String key = EncryptTool.getRandomKey();

        HttpRequestBuilder httpRequestBuilder = RequestBuilderFactory.newBuilder();
        httpRequestBuilder.setTimeout(timeout);
        httpRequestBuilder.addHeader("csrf-token", "" + key);

        url = EncryptTool.getEncryptUrlPathFromOrigin(url, key);
        String encryptData = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(data, key);

        return httpRequestBuilder.post(url, "application/x-www-form-urlencoded;charset=UTF-8", encryptData.getBytes(Charset.forName("UTF-8")));

    }

    public static HttpResponse get(String url, int timeout) {
        HttpRequestBuilder httpRequestBuilder = RequestBuilderFactory.newBuilder();
        httpRequestBuilder.setTimeout(timeout);
        return httpRequestBuilder.get(url, null);
    }
}
