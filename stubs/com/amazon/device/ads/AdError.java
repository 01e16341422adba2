package com.amazon.device.ads;

/**
 * Stand-in for Amazon APS (DTB) AdError (the SDK is not here): a code and a message.
 */
public class AdError {
    public enum ErrorCode {
        NO_FILL, INTERNAL_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
