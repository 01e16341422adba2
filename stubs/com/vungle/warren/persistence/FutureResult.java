package com.vungle.warren.persistence;

/**
 * Stand-in for the result of a Vungle repository read (the SDK is not here).
 */
public class FutureResult<T> {
    private final T value;

    FutureResult(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
