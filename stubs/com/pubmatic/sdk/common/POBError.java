package com.pubmatic.sdk.common;

/**
 * Stand-in for PubMatic OpenWrap's POBError (the SDK is not here): a code and a message, under
 * both the plain and the obfuscated getter names that the code calls.
 */
public class POBError {
    private final int code;
    private final String message;

    public POBError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    /** Obfuscated getter of the code. */
    public int WOp() {
        return code;
    }

    /** Obfuscated getter of the message. */
    public String xZp() {
        return message;
    }
}
