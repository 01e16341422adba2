/*
 * Banner adapter events: load success or failure with a message, then show, click, close and bid
 * price. Each call names the reporting adapter, so one controller can track many.
 */
package AdListeners;

import com.jh.adapters.BaseBannerAdapter;

/**
 * Banner 适配器回调（适配器 → BannerController）
 */
public interface AdListener2 {
    void onReceiveAdSuccess(BaseBannerAdapter adapter);

    void onReceiveAdFailed(BaseBannerAdapter adapter, String msg);

    void onShowAd(BaseBannerAdapter adapter);

    void onClickAd(BaseBannerAdapter adapter);

    void onCloseAd(BaseBannerAdapter adapter);

    void onBidPrice(BaseBannerAdapter adapter);
}
