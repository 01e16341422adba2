package com.bytedance.sdk.openadsdk.api.open;

/**
 * Stand-in for Pangle's app-open request: the load timeout in milliseconds (the stand-in answers
 * at once).
 */
public class PAGAppOpenRequest {
    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
