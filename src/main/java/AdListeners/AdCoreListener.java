/*
 * Callbacks a hot-start splash adapter raises toward its controller; each passes the adapter
 * itself, so one listener can serve several adapters.
 */
package AdListeners;

import com.jh.adapters.BaseSplashAdapter;

/**
 * 热启动开屏适配器回调（适配器 → HotSplashController）
 */
public interface AdCoreListener {
    void onReceiveAdSuccess(BaseSplashAdapter adapter);

    void onReceiveAdFailed(BaseSplashAdapter adapter, String msg);

    void onShowAd(BaseSplashAdapter adapter);

    void onClickAd(BaseSplashAdapter adapter);

    void onCloseAd(BaseSplashAdapter adapter);

    void onBidPrice(BaseSplashAdapter adapter);
}
