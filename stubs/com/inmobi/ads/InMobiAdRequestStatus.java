package com.inmobi.ads;

/**
 * Stand-in for InMobi's request status (the SDK is not here): why a request failed.
 */
public class InMobiAdRequestStatus {
    public enum StatusCode {
        /**
         * Only this code exists here; the real enum has many more.
         */
        REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
