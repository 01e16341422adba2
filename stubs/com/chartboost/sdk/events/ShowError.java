package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's ShowError (the SDK is not here); the code and exception are AdError's.
 */
public class ShowError extends AdError<ShowError.Code> {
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

    public ShowError(Code code, Exception exception) {
        super(code, exception);
    }
}
