package com.applovin.mediation.adapter;

/**
 * Stand-in for AppLovin MAX's adapter error: MAX's code and message, and the network's own.
 */
public class MaxAdapterError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified Error");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-5001, "No Connection");
    public static final MaxAdapterError AD_EXPIRED = new MaxAdapterError(-5003, "Ad Expired");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-5202, "Invalid Configuration");

    private final int errorCode;
    private final String errorMessage;
    /**
     * The network's code and message have no getters here, unlike MAX's class, so only toString
     * exposes them.
     */
    private final int thirdPartySdkErrorCode;
    private final String thirdPartySdkErrorMessage;

    public MaxAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, 0, "");
    }

    public MaxAdapterError(int errorCode, String errorMessage, int thirdPartySdkErrorCode, String thirdPartySdkErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.thirdPartySdkErrorCode = thirdPartySdkErrorCode;
        this.thirdPartySdkErrorMessage = thirdPartySdkErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", thirdPartySdkErrorCode=" + thirdPartySdkErrorCode
                + ", thirdPartySdkErrorMessage=" + thirdPartySdkErrorMessage + "}";
    }
}
