package com.common.common.managers;

/**
 * Receives the privacy page's result: its code and a message.
 */
public interface PrivacyDelegate {
    /**
     * code carries the result, and msg is text that goes with it.
     */
    void onComplete(int code, String msg);
}
