package com.five_corp.ad;

/**
 * Stand-in for Five's error codes (the SDK is not here); the stand-in fails only for these.
 */
public enum FiveAdErrorCode {
    INVALID_STATE(8),
    BAD_SLOT_ID(9);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
