/*
 * Base of the server reply beans, exposing the reply's code and message; it has no setters.
 */
package com.common.pay;

public class NetResultBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
