/*
 * Splash callbacks typed on BiddingAdAdapter rather than a splash-specific base, so any bidding
 * adapter can report load, display, click, close and price.
 */
package AdListeners;

import com.jh.adapters.BiddingAdAdapter;

/**
 * 开屏适配器回调（适配器 → SplashController）
 */
public interface SplashListener {
    void onReceiveAdSuccess(BiddingAdAdapter adapter);

    void onReceiveAdFailed(BiddingAdAdapter adapter, String msg);

    void onShowAd(BiddingAdAdapter adapter);

    void onClickAd(BiddingAdAdapter adapter);

    void onCloseAd(BiddingAdAdapter adapter);

    void onBidPrice(BiddingAdAdapter adapter);
}
