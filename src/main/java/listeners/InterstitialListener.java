/*
 * Interstitial ad events for the game: loaded, failed with error, shown, clicked, closed.
 */
package listeners;

/**
 * 插屏广告回调（给游戏）
 */
public interface InterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
