/*
 * Describes one download request: source url, target path and filename, optional headers, a tag
 * and a status. The constructor derives a filename from the url and a default directory from
 * DownloadManager's context. Setters return the task itself so calls can be chained. getId lazily
 * builds an id from the url and the final file location and caches it. If the url is empty, the
 * constructor logs and stops, leaving url, filename and path null, and getId then returns 0.
 */
package com.common.net.filedownload;

import util.LogUtil;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@Keep
public class DownloadTask implements BaseDownloadTaskIml, Serializable {

    public static final String TAG = "FileDownloader-DownloadTask";


    private String mUrl = null;
    private String mPath;
    private String mFilename;
    /**
     * 是 path+filename
     */
    private boolean mPathAsDirectory = true;
    private HashMap<String, String> mHeaderMap;

    /**
     * Cached id; 0 means not computed yet, so getId keeps recomputing until a non-zero id comes
     * back.
     */
    private int mId;
    private DownloadListener mListener;
    private DownloadStatus mDownloadStatus = DownloadStatus.DOWNLOAD_PENDING;
    private String mTag;

    public DownloadTask(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.error(TAG, "下载链接不能为空");
            return;
        }
        this.mUrl = url;
        mFilename = url.substring(url.lastIndexOf("/") + 1);
        // The default path counts as a directory because mPathAsDirectory starts true.
        mPath = DownloadPaths.getDefaultDir(DownloadManager.context);
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        return mDownloadStatus;
    }

    protected void setDownloadStatus(DownloadStatus downloadStatus) {
        this.mDownloadStatus = downloadStatus;
    }

    @Override
    public String getFilename() {
        return mFilename;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return mHeaderMap;
    }

    @Override
    public int getId() {
        if (TextUtils.isEmpty(mUrl)) return 0;
        if (mId != 0) return mId;
        // For a directory, "/d" plus "b.apk" gives "/d/b.apk"; otherwise mPath already names the
        // file. Once cached, later path or filename changes do not alter the id.
        String finalPath = mPathAsDirectory ? mPath + File.separator + mFilename : mPath;
        return mId = DownloadPaths.generateId(mUrl, finalPath, mPathAsDirectory);
    }

    protected DownloadListener getListener() {
        return mListener;
    }

    protected void setListener(DownloadListener listener) {
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean isPathAsDirectory() {
        return mPathAsDirectory;
    }

    @Override
    public DownloadTask addHeader(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            LogUtil.error(TAG, "key 不能为空");
            return this;
        }
        if (TextUtils.isEmpty(value)) {
            LogUtil.error(TAG, "value 不能为空");
            return this;
        }

        // The map is made on first valid header, so getHeaders returns null until then; repeating
        // a name replaces its earlier value.
        if (mHeaderMap == null) mHeaderMap = new HashMap<>();
        mHeaderMap.put(name, value);
        return this;
    }

    @Override
    public DownloadTask setFileName(String filename) {
        if (!TextUtils.isEmpty(filename))
            this.mFilename = filename;
        return this;
    }

    @Override
    public DownloadTask setTag(String tag) {
        this.mTag = tag;
        return this;
    }


    @Override
    public DownloadTask setPath(String path) {
        // The one-argument form treats the path as a full file path, not a directory.
        return setPath(path, false);
    }

    @Override
    public DownloadTask setPath(String path, boolean pathAsDirectory) {
        if (TextUtils.isEmpty(path)) return this;
        this.mPath = path;
        this.mPathAsDirectory = pathAsDirectory;
        // For a file path the filename becomes its last segment, e.g. "/d/x.zip" gives "x.zip",
        // replacing any name set earlier.
        if (!pathAsDirectory) {
            File file = new File(mPath);
            this.mFilename = file.getName();
        }
        return this;
    }
}
