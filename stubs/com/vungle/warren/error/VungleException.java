package com.vungle.warren.error;

/**
 * Stand-in for Vungle's error (the SDK is not here).
 */
public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
