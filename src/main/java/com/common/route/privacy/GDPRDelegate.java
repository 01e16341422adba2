package com.common.route.privacy;

/**
 * Result of the GDPR location request. code: 0 unknown or failed, 1 not in the EEA, 2 in the EEA.
 */
public interface GDPRDelegate {
    void onComplete(int code, String msg);
}
