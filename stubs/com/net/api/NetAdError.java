package com.net.api;

/**
 * Stand-in for NetMarvel's NetAdError (the SDK is not here): a code and a message.
 */
public class NetAdError {
    private final int errorCode;
    private final String errorMsg;

    public NetAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
