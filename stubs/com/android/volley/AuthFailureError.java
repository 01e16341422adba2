package com.android.volley;

/**
 * Stand-in for the modified Volley's AuthFailureError (the fork is not served): thrown by
 * getHeaders/getParams/getBody, and reported for a 401 or 403 answer.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
