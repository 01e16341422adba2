package com.common.net.filedownload;

/**
 * State of a download task; a new task is pending.
 */
public enum DownloadStatus {
    DOWNLOAD_PENDING
}
