/*
 * Loads and shows a VAST video ad. load parses the VAST URL with VastAdParser; a parse success
 * starts a background AsyncTask that downloads the media file into the app files directory and
 * resolves its duration, then on the main thread marks the ad loaded and calls the load listener.
 * show registers a report dispatcher wrapping the event listener with AdManager and starts
 * VideoAct with the parsed click, end-card and tracking URLs. release sets the cancelled flag,
 * deletes the downloaded file, unregisters the dispatcher and cancels a running download;
 * loadCount and cancelled together decide canRetry.
 */
package app.ad.video;

import vastmodel.ClickTracking;
import vastmodel.Impression;
import vastmodel.TrackingEvent;

import app.vast2.VastAdParser;
import app.video.report.VideoReportDispatcher;
import manager.AdManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.adv.ortb.video.VideoAct;
import com.common.common.UserApp;

import com.common.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class VastRewardVideo {

    /**
     * Cast to Activity in launchVideoActivity, so it must be an Activity by the time show is
     * called.
     */
    private Context context;
    private String videoUrl;

    /**
     * Set only after a successful download; release deletes the file at this path.
     */
    private String localPath;
    /**
     * Value 4 names the local file "video", any other value "inter"; also passed to VideoAct and
     * to every report.
     */
    private int adType;
    private VastLoadListener adListener;
    private VastAdParser vastParser;
    private VastVideoEventListener listener;
    private boolean loaded;
    /**
     * Holds the constructor's position and prefixes the file name, so different positions write
     * different files.
     */
    private int pathPrefix;
    /**
     * Seconds; written on the download thread and read when the activity is launched.
     */
    private int duration;
    private String localFileName;

    private VideoDownloadTask downloadTask;

    private VideoReportDispatcher adRequest;

    /**
     * Counts calls to load.
     */
    private int loadCount;
    private boolean cancelled;

    public VastRewardVideo(Context context, String videoUrl, int adType, int position) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.adType = adType;
        this.pathPrefix = position;
    }

    /**
     * localFileName must be set before the task runs, because getLocalPath in doInBackground reads
     * it.
     */
    private void startDownload(String videoUrl) {
        localFileName = buildLocalFileName(videoUrl);
        VideoReport.reportRotateState(adType, "VIDEO_DOWNLOAD");
        downloadTask = new VideoDownloadTask(adListener, videoUrl);
        downloadTask.execute();
    }

    /**
     * Example: position 2, adType 4 and ".../clip.mp4" give "2video.mp4"; an empty URL gives "",
     * leaving the path as the files directory itself.
     */
    private String buildLocalFileName(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }
        String extension = getExtension(videoUrl);
        String type = adType == 4 ? "video" : "inter";
        return pathPrefix + type + "." + extension;
    }

    /**
     * Depends on localFileName, so it is only meaningful after buildLocalFileName has run.
     */
    private String getLocalPath() {
        return UserApp.curApp().getFilesDir().getAbsolutePath() + File.separator + localFileName;
    }

    /**
     * Splits tracking URLs into the lists the player needs: impressions and "start" events into
     * the start list, each quartile event into its own list, and the end-card tracking URL plus
     * every unmatched event into the completion list.
     */
    private void launchVideoActivity() {
        String endCardImage = vastParser.getEndImageUrl();
        String endCardTracking = vastParser.getEndImageTrack();
        String clickThroughs = vastParser.getClickThroughUrl();
        ArrayList<ClickTracking> clickTrackingList = vastParser.getClickTrackings();
        ArrayList<String> clkList = new ArrayList<>();
        for (ClickTracking tracking : clickTrackingList) {
            clkList.add(tracking.getUrl());
        }
        String errUrl = vastParser.getErrorUrl();
        ArrayList<Impression> impressionList = vastParser.getImpressions();
        ArrayList<TrackingEvent> trackingEventList = vastParser.getTrackingEvents();
        ArrayList<String> startList = new ArrayList<>();
        ArrayList<String> firstQuartileList = new ArrayList<>();
        ArrayList<String> midList = new ArrayList<>();
        ArrayList<String> thirdQuartileList = new ArrayList<>();
        ArrayList<String> completeList = new ArrayList<>();
        if (!TextUtils.isEmpty(endCardTracking)) {
            completeList.add(endCardTracking);
        }
        for (Impression imp : impressionList) {
            startList.add(imp.getUrl());
        }
        for (TrackingEvent ev : trackingEventList) {
            String event = ev.getEvent();
            switch (event) {
                case "start":
                    startList.add(ev.getUrl());
                    break;
                case "firstQuartile":
                    firstQuartileList.add(ev.getUrl());
                    break;
                case "midpoint":
                    midList.add(ev.getUrl());
                    break;
                case "thirdQuartile":
                    thirdQuartileList.add(ev.getUrl());
                    break;
                // Any event name not matched above, such as "complete", lands in the completion
                // list.
                default:
                    completeList.add(ev.getUrl());
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", localPath);
        bundle.putString("clickPath", clickThroughs);
        bundle.putInt("videoDuration", duration);
        bundle.putString("endImageUrl", endCardImage);
        bundle.putString("endImageTrack", endCardTracking);
        bundle.putStringArrayList("clickTrackingUrls", clkList);
        bundle.putStringArrayList("startTrackingUrls", startList);
        bundle.putStringArrayList("firstQTrackingUrls", firstQuartileList);
        bundle.putStringArrayList("midTrackingUrls", midList);
        bundle.putStringArrayList("thirdQTrackingUrls", thirdQuartileList);
        bundle.putStringArrayList("completeTrackingUrls", completeList);
        bundle.putInt("adType", adType);
        bundle.putString("errorUrl", errUrl);
        // The bundle keys are the only channel to the started activity, so renaming one changes
        // what it receives.
        Intent intent = new Intent(context, VideoAct.class);
        intent.putExtras(bundle);

        ((Activity) context).startActivity(intent);
    }

    private void logDebug(String msg) {
        LogUtils.log("VideoView", msg);
    }

    /**
     * Uses the parser's duration in seconds when positive; otherwise reads the downloaded file's
     * metadata in milliseconds and divides by 1000, e.g. 15500 ms gives 15. If the metadata has no
     * duration, parseInt throws and doInBackground treats the download as failed.
     */
    private int resolveDuration() {
        int durationS = vastParser.getDuration();
        if (durationS <= 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getLocalPath());
            durationS = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        }
        return durationS;
    }

    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread with the
     * Boolean it returned, and is skipped once the task is cancelled.
     */
    private class VideoDownloadTask extends AsyncTask {

        private String url;
        /**
         * Captured when the task is created, so a later load call does not redirect this task's
         * result.
         */
        private VastLoadListener listener;

        public VideoDownloadTask(VastLoadListener listener, String url) {
            this.listener = listener;
            this.url = url;
        }

        @Override
        protected void onPostExecute(Object result) {
            if ((Boolean) result) {
                // Shared state is updated here on the main thread, and only after a successful
                // download.
                localPath = getLocalPath();
                loaded = true;
                listener.onAdLoad();
            } else {
                VideoReport.reportVideoError(adType, "VIDEO_DOWNLOAD_ERROR", url);
                listener.onAdFail();
            }
        }

        @Override
        protected Boolean doInBackground(Object... object) {
            // Same path that getLocalPath later gives localPath, so release deletes this file.
            String path = getLocalPath();
            File videoFile = new File(path);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // 删除或者新建本地视频文件
                if (videoFile.exists()) {
                    logDebug(" 删除旧视频 ");
                    videoFile.delete();
                }
                videoFile.createNewFile();
                URL url1 = new URL(url);
                inputStream = url1.openConnection().getInputStream();

                // 写入本地视频文件
                byte[] imgBuffer = new byte[1024];
                outputStream = new FileOutputStream(videoFile);
                int len;
                while ((len = inputStream.read(imgBuffer)) != -1) {
                    outputStream.write(imgBuffer, 0, len);
                }
                logDebug("处理视频广告 end ");
                // Runs after the last write so the metadata fallback reads the whole file; a
                // failure here also takes the catch path.
                duration = resolveDuration();
                return true;
            } catch (Exception e) {
                // A partial or unreadable file is removed so a failed load leaves nothing in the
                // files directory.
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                logDebug("处理视频广告错误： " + e.getMessage());
                return false;
            } finally {
                // Close errors are only logged and do not change the already chosen result.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    logDebug("IO流关闭错误 " + e.getMessage());
                }
            }
        }
    }

    // at most two load attempts, and none after release
    public boolean canRetry() {
        // Example: after the first load, loadCount is 1 and this returns true; after the second it
        // is 2 and returns false.
        return !cancelled && loadCount < 2;
    }

    public String getExtension(String videoPath) {
        String extension;

        // Takes text after the last dot past the last slash, including any query string.
        int index = videoPath.lastIndexOf(".");

        // With no dot at all, index is -1, which never exceeds lastIndexOf("/"), so "mp4" is used;
        // a dot only in a directory name, as in "/v.d/clip", also gives "mp4".
        if (index > videoPath.lastIndexOf("/")) {
            extension = videoPath.substring(index + 1);
        } else {
            // With no dot past the last slash, the file is saved as mp4.
            extension = "mp4";
        }
        return extension;
    }

    /**
     * Each call counts an attempt, replaces the load listener and builds a fresh parser, so
     * callbacks go to the newest listener.
     */
    public void load(final VastLoadListener listener) {
        loadCount++;
        adListener = listener;
        vastParser = new VastAdParser(new VastAdParser.VastListener() {
            @Override
            public void onSuccess(String url) {
                // After release, a late parse success starts no download; onError has no such
                // check and still reports and fails.
                if (cancelled) return;
                startDownload(url);
            }

            @Override
            public void onError(String type, String reason) {
                logDebug("errorType: " + type + "errorMsg: " + reason);
                VideoReport.reportError(adType, type);
                adListener.onAdFail();
            }
        });
        // The parse stage is reported before parsing starts, as the download stage is in
        // startDownload.
        VideoReport.reportRotateState(adType, "VAST_PARSER");
        vastParser.parse(videoUrl);
    }

    /**
     * setListener must come first, because the dispatcher captures the listener here; the
     * dispatcher is registered before the activity starts.
     */
    public void show() {
        adRequest = new VideoReportDispatcher(listener);
        AdManager.getInstance().addAdRequest(adRequest);
        launchVideoActivity();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setListener(VastVideoEventListener listener) {
        this.listener = listener;
    }

    public void release() {
        cancelled = true;
        // localPath is null until a download succeeds, so before that no file is deleted here.
        if (localPath != null) {
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (vastParser != null) {
            vastParser.load();
        }
        if (AdManager.getInstance().containsAdRequest(adRequest)) {
            AdManager.getInstance().removeAdRequest(adRequest);
        }
        // Only a download still running is reported as a timeout; cancelling it skips
        // onPostExecute, so the load listener gets no callback.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING){
            VideoReport.reportError(adType, "VIDEO_DOWNLOAD_TIMEOUT");
            downloadTask.cancel(true);
        }
    }
}
