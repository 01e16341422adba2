/*
 * Declares the privacy-consent flow: entering, closing and reopening a confirm page, showing the
 * privacy prompt with a PrivacyDelegate, and reading agreement state. It also covers controls for
 * permission-alert frequency.
 */
package com.common.route.privacy;

import provider.BaseProvider;

import android.content.Context;

import com.common.common.managers.PrivacyDelegate;

public interface PrivacyProvider extends BaseProvider {
    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    void closeConfirmPage();

    void reopenConfirmPage();

    void showPrivacy(Context context, PrivacyDelegate delegate);

    boolean isAgreePrivacy();

    void enablePermissionAlert();

    void resetPermissionFrequencyControlStartTime();

    void emptyPermissionFrequencyControl();

    void onDestroy();
}
