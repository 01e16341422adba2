package com.pubmatic.sdk.common;

/**
 * Stand-in for the PubMatic SDK error that MRAID commands and the video player return (the SDK
 * is not here): a code and a message.
 */
public class PubmaticError {
    private final int code;
    private final String message;

    public PubmaticError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PubmaticError{" + code + ", " + message + "}";
    }
}
