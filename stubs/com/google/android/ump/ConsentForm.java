package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform SDK's ConsentForm (its dismiss listener).
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
