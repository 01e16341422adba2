package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's ConsentInfoUpdateListener, in the form the project calls:
 * the update reports whether the request comes from the EEA (or from a place not known).
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(boolean locationInEea);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
