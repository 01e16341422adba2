package com.my.target.common.models;

/**
 * Stand-in for myTarget's load error (the SDK is not here).
 */
public interface IAdLoadingError {
    String getMessage();
}
