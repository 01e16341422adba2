package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's ShowError (the SDK is not here): a code and the exception behind it.
 */
public class ShowError {
    public enum Code {
        SESSION_NOT_STARTED(7), NO_CACHED_AD(1), NO_ACTIVITY(4);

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

    public ShowError(Code code, Exception exception) {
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
        return "ShowError{code=" + code + "}";
    }
}
