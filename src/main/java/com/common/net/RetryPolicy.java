package com.common.net;

/**
 * Supplies the timeout and retry count for one request. ApiRequest reads the count once, on first
 * use.
 */
public interface RetryPolicy {
    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();
}
