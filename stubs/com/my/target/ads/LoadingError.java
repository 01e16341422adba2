package com.my.target.ads;

import com.my.target.common.models.IAdLoadingError;

/**
 * Stand-in internal (myTarget is not here): the error a stand-in load fails with.
 */
final class LoadingError implements IAdLoadingError {
    private final String message;

    LoadingError(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
