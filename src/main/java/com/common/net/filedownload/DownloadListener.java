/*
 * Empty class that DownloadTask declares as its listener type.
 */
package com.common.net.filedownload;

public class DownloadListener {
}
