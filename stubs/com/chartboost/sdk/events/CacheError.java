package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's CacheError (the SDK is not here); the code and exception are AdError's.
 */
public class CacheError extends AdError<CacheError.Code> {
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

    public CacheError(Code code, Exception exception) {
        super(code, exception);
    }
}
