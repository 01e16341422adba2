package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's error.
 */
public class AdError {
    /**
     * The stub keeps the code but has no getErrorCode as the real AdError does, so the code shows
     * only through toString.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
