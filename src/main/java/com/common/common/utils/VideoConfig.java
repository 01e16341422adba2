package com.common.common.utils;

/**
 * A callback that gets one result.
 */
public interface VideoConfig<T> {
    /**
     * T is set by the call site; nothing here limits it.
     */
    void onResult(T result);
}
