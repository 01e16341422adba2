package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's ad interaction listener (the SDK is not here).
 */
public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
