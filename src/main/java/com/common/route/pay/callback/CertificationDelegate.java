/*
 * Callback fired when certification is skipped, passing an int code.
 */
package com.common.route.pay.callback;

public interface CertificationDelegate {
    void onSkip(int code);
}
