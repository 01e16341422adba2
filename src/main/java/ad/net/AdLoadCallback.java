/*
 * Callback contract for an ad load: a non-null list of loaded ads on success, or an error code and
 * message on failure.
 */
package ad.net;

import androidx.annotation.NonNull;

import java.util.List;

public interface AdLoadCallback {
    /**
     * 广告请求成功的回调
     */
    void onAdsLoaded(@NonNull List<NativeAd2> nativeAds);

    /**
     * 广告请求失败的回调
     */
    void onError(int code, String message);
}
