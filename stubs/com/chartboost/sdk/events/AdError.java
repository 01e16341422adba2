package com.chartboost.sdk.events;

/**
 * Part of the Chartboost stand-in (not an SDK class): what its cache and show errors share, a code
 * and the exception behind it.
 */
abstract class AdError<C extends Enum<C>> {
    private final C code;
    private final Exception exception;

    AdError(C code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public C getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + "}";
    }
}
