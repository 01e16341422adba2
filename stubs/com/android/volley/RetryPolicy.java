package com.android.volley;

/**
 * Stand-in for the modified Volley's RetryPolicy (the fork is not served).
 */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /**
     * Prepares the next attempt, or throws the error when no attempt is left.
     */
    void retry(VolleyError error) throws VolleyError;
}
