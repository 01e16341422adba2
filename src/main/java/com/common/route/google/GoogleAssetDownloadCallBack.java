/*
 * Reports only the failure of an asset download, naming the download key and an int error code.
 */
package com.common.route.google;

public interface GoogleAssetDownloadCallBack {
    void downloadFailCallBack(String downloadKey, int errorCode);
}
