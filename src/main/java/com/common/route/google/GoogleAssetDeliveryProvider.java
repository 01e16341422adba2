package com.common.route.google;

import provider.BaseProvider;

/**
 * Google Play asset delivery; all methods are keyed by the same downloadKey.
 */
public interface GoogleAssetDeliveryProvider extends BaseProvider {
    /**
     * Log tag for this provider.
     */
    String TAG = "COM-GoogleAssetDeliveryProvider";

    /**
     * 普通接口 谷歌动态资源下载
     * @param downloadKey
     * @param onDownloadCallBack
     */
    public void downloadGoogleAsset(String downloadKey , GoogleAssetDownloadCallBack onDownloadCallBack);

    /**
     * 普通接口 已下载的大小
     * @param downloadKey
     */
    public long getGoogleAssetDownloadSize(String downloadKey);

    /**
     * 普通接口 总共的大小
     * @param downloadKey
     */
    public long getGoogleAssetTotalSize(String downloadKey);
    /**
     * 普通接口 获下载资源的路径
     * @param downloadKey
     */
    public String getGoogleAssetPath(String downloadKey);
}
