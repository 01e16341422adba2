/*
 * Request carrier for method-1 sends, adding the form content type and the body bytes, which may
 * be null, to the base fields.
 */
package com.common.net;

public class BodyHttpRequest extends RequestBase {

    private String contentType;
    private byte[] body;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
