/*
 * Splash ad events for the game: loaded, failed with error, shown, clicked, closed.
 */
package listeners;

/**
 * 开屏广告回调（给游戏）
 */
public interface SplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
