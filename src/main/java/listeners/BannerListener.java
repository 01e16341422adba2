/*
 * Banner ad events for the game: loaded, failed with error, shown, clicked, closed.
 */
package listeners;

/**
 * Banner 广告回调（给游戏）
 */
public interface BannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
