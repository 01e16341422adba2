package com.common.net;

/**
 * Outcome of parsing. It holds either a result with cache data or an error, depending on which
 * factory built it.
 */
public class Response2<T> {


    public interface SuccessListener<T> {

        void onResponse(T response);
    }

    public interface ErrorListener {

        void onErrorResponse(VolleyError error);
    }


    /**
     * Set to true when more responses will follow; the dispatcher then leaves the request
     * unfinished.
     */
    public boolean intermediate = false;


    public static <T> Response2<T> success(T result, CacheEntry cacheEntry) {
        return new Response2<T>(result, cacheEntry);
    }

    public static <T> Response2<T> error(VolleyError error) {
        return new Response2<T>(error);
    }

    /**
     * Parsed response, or null in the case of error.
     */
    public final T result;

    /**
     * Cache metadata for this response, or null in the case of error.
     */
    public final CacheEntry cacheEntry;

    /**
     * Detailed error information, or null on success.
     */
    public final VolleyError error;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success means only that there is no error; result may still be null.
        return error == null;
    }


    private Response2(T result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response2(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
