/*
 * Callback for a certification check that reports success and, separately, whether the user is an
 * adult.
 */
package com.common.route.certification;

public interface CertificationResultCallback {
    void onResult(boolean success, boolean isAdult);
}
