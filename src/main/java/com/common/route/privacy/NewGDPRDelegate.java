package com.common.route.privacy;

/**
 * Result of a GDPR request. resultStatus: 0 failed, 1 not in the EEA, 2/12 agreed, 3/13 refused,
 * 4 closed.
 */
public interface NewGDPRDelegate {
    void onComplete(int requestCode, int resultStatus, String message);
}
