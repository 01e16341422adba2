/*
 * Payment error codes, each a code string with a message: "-1" for network, "-2" for server.
 */
package com.common.pay;

public enum ErrorCode {
    NET_ERR("-1", "network error"),
    SERVER_ERR("-2", "server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
