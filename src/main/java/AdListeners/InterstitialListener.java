/*
 * Interstitial adapter events: load success or failure with a message, then show, click and close,
 * plus the bid price. Every call names the adapter that raised it.
 */
package AdListeners;

import com.jh.adapters.BaseInterstitialAdapter;

/**
 * 插屏适配器回调（适配器 → InterstitialController）
 */
public interface InterstitialListener {
    void onReceiveAdSuccess(BaseInterstitialAdapter adapter);

    void onReceiveAdFailed(BaseInterstitialAdapter adapter, String msg);

    void onShowAd(BaseInterstitialAdapter adapter);

    void onClickAd(BaseInterstitialAdapter adapter);

    void onCloseAd(BaseInterstitialAdapter adapter);

    void onBidPrice(BaseInterstitialAdapter adapter);
}
