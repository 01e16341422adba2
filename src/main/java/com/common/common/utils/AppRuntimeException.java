package com.common.common.utils;

/**
 * An error of the SDK's own checks.
 */
public class AppRuntimeException extends RuntimeException {

    /**
     * Unchecked, so callers don't have to declare it.
     */
    public AppRuntimeException(String message) {
        super(message);
    }
}
