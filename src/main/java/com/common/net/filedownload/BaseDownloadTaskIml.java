package com.common.net.filedownload;

import java.util.HashMap;

/**
 * What a download task exposes: where it comes from, where it goes and its state.
 */
public interface BaseDownloadTaskIml {
    DownloadStatus getDownloadStatus();

    String getFilename();

    HashMap<String, String> getHeaders();

    int getId();

    String getPath();

    String getTag();

    String getUrl();

    boolean isPathAsDirectory();

    /**
     * The setters return the task, so calls can be chained.
     */
    BaseDownloadTaskIml addHeader(String name, String value);

    BaseDownloadTaskIml setFileName(String filename);

    BaseDownloadTaskIml setTag(String tag);

    BaseDownloadTaskIml setPath(String path);

    BaseDownloadTaskIml setPath(String path, boolean pathAsDirectory);
}
