package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's CacheError (the SDK is not here): a code and the exception behind it.
 */
public class CacheError {
    public enum Code {
        SESSION_NOT_STARTED(7), NO_AD_FOUND(3);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final Code code;
    private final Exception exception;

    public CacheError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "CacheError{code=" + code + "}";
    }
}
