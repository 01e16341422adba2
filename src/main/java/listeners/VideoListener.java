/*
 * Seven callbacks for a video ad: load, load failure, start, completion, named reward, close,
 * click.
 */
package listeners;

/**
 * 激励视频广告回调（给游戏）
 */
public interface VideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String itemName);

    void onVideoAdClosed();

    void onVideoAdClick();
}
