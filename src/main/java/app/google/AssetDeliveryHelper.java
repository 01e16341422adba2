/*
 * Static helpers that forward asset-pack requests to a GoogleAssetDeliveryProvider looked up from
 * ServiceLocator on every call. When no provider is registered, sizes come back as 0, the path as
 * an empty string, and a download reports failure code -100 through its callback. Callers
 * therefore never need a null check, and a provider registered later is used on the next call.
 */
package app.google;

import com.common.route.google.GoogleAssetDeliveryProvider;
import com.common.route.google.GoogleAssetDownloadCallBack;

import locator.ServiceLocator;

/**
 * AssetDelivery
 */
public class AssetDeliveryHelper {

    /**
     * getGoogleAssetDownloadSize
     */
    public static long getGoogleAssetDownloadSize(String assetPackName) {
        GoogleAssetDeliveryProvider provider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            return provider.getGoogleAssetDownloadSize(assetPackName);
        }
        // A result of 0 cannot be told apart from a real zero size reported by the provider.
        return 0;
    }

    /**
     * getGoogleAssetTotalSize
     */
    public static long getGoogleAssetTotalSize(String assetPackName) {
        GoogleAssetDeliveryProvider provider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            return provider.getGoogleAssetTotalSize(assetPackName);
        }
        return 0;
    }

    /**
     * 下载包
     */
    public static void downloadAsset(String assetPackName, GoogleAssetDownloadCallBack googleAssetDownloadCallBack) {
        GoogleAssetDeliveryProvider provider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            provider.downloadGoogleAsset(assetPackName,googleAssetDownloadCallBack);
        } else {
            // A null callback with no provider means the request is silently dropped.
            if (googleAssetDownloadCallBack != null) {
                googleAssetDownloadCallBack.downloadFailCallBack(assetPackName, -100);
            }
        }
    }

    public static String getGoogleAssetPath(String assetPackName) {
        GoogleAssetDeliveryProvider provider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            return provider.getGoogleAssetPath(assetPackName);
        }
        // An empty path means no provider, or whatever the provider itself returned.
        return "";
    }
}
