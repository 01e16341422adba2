/*
 * Video adapter events: load, playback start and completion, the reward with its item name, click,
 * close and bid price. Each call hands over the adapter that raised it.
 */
package AdListeners;

import com.jh.adapters.BaseVideoAdapter;

/**
 * 视频适配器回调（适配器 → DAUVideoController）
 */
public interface AdPlatListener {
    void onVideoAdLoaded(BaseVideoAdapter adapter);

    void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String msg);

    void onVideoStarted(BaseVideoAdapter adapter);

    void onVideoCompleted(BaseVideoAdapter adapter);

    void onVideoRewarded(BaseVideoAdapter adapter, String itemName);

    void onVideoAdClicked(BaseVideoAdapter adapter);

    void onVideoAdClosed(BaseVideoAdapter adapter);

    void onBidPrice(BaseVideoAdapter adapter);
}
