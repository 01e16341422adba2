/*
 * Holds one static Context, set by init, which DownloadTask reads to find its default download
 * directory, so init must run before any task is built.
 */
package com.common.net.filedownload;

import util.LogUtil;

import android.content.Context;

public class DownloadManager {

    private static final String TAG = "FileDownloader-DownloadManager";
    public static Context context;

    public static void init(Context context2) {
        context = context2;
        LogUtil.debug(TAG, "init  .>");
    }
}
