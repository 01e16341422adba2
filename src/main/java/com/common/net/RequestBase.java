/*
 * Plain mutable carrier for the URL, method code, timeout and headers that the dispatcher copies
 * out of an ApiRequest before handing it to an engine; subclasses add what each kind of send
 * needs.
 */
package com.common.net;

import java.util.Map;

public abstract class RequestBase {
    private String url;

    private int method;
    private long timeout;
    private Map<String, String> headers;

    public void setTimeout(long timeout){
        this.timeout = timeout;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setHeaders(Map<String, String> headers){
        this.headers = headers;
    }

    public void setMethod(int method){
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl(){
        return url;
    }
}
