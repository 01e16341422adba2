package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's rewarded ad interaction listener (the SDK is not here).
 */
public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
