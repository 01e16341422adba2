/*
 * A FrameLayout that stacks a texture view, a black cover and a spinner, and hands playback to the
 * shared VideoPlayerManager. start points the manager at this view and its url, sets state 1 and
 * attaches the manager's texture listener. It then starts a 500 ms timer that samples the
 * manager's MediaPlayer. releaseSelectorResources stops that timer and detaches the listener.
 */
package com.net.ad.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ad.net.NetVideoPlayerCallback;
import ad.net.VideoPlayerListener;
import ad.net.VideoPlayerManager;
import app.ad.progress.AspectRatioTextureView;

/**
 * Video player view of the own-API SDK: a texture view fed by VideoPlayerManager, a cover and a
 * loading view. States: 0 idle, 1 preparing, 2 playing, 3 buffering, 5 completed, 6 error.
 */
public class NetVideoPlayer extends FrameLayout {
    public AspectRatioTextureView textureView;
    public View coverView;
    public View loadingView;
    public boolean hideCover = true;
    public boolean hideLoading = true;
    public int currentState;
    public boolean prepared;
    public boolean paused;
    public int progress;
    public VideoPlayerListener listener;
    /**
     * Main looper, so the timer runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            android.media.MediaPlayer player = VideoPlayerManager.getInstance().mediaPlayer;
            // Samples only in state 2; in other states the task just reschedules.
            if (player != null && currentState == 2) {
                // MediaPlayer getters throw IllegalStateException in some states; any exception
                // skips this sample.
                try {
                    int duration = player.getDuration();
                    int position = player.getCurrentPosition();
                    // Guards the division against an unknown or zero duration. Example: duration
                    // 40000 ms and position 10000 ms give progress 25, current 10 and total 40, in
                    // whole seconds truncated.
                    if (duration > 0) {
                        updateProgress(position * 100 / duration, position / 1000, duration / 1000);
                    }
                } catch (Exception ignored) {
                }
            }
            // Reposts unconditionally, so the loop runs until stopProgressTimer removes it.
            handler.postDelayed(this, 500L);
        }
    };

    public NetVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureView = new AspectRatioTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        // Added after the texture view, so it draws over the video.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only stores the state; no view update follows.
     */
    public static void setState(NetVideoPlayer player, int state) {
        player.currentState = state;
    }

    // 开始播放 url
    public void start(String url) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // The manager is one shared instance, so starting another player repoints these fields to
        // that player.
        manager.url = url;
        manager.videoPlayer = this;
        manager.playerCallback = new NetVideoPlayerCallback(this);
        manager.surfaceTexture = null;
        setState(this, 1);
        textureView.setSurfaceTextureListener(manager.textureListener);
        handler.post(progressTask);
    }

    public void updateProgress(int progress, int current, int total) {
        // Only the percent is kept; the second counts are dropped.
        this.progress = progress;
    }

    public void stopProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    public void releaseSelectorResources() {
        stopProgressTimer();
        // After this the texture view no longer calls the manager's listener.
        textureView.setSurfaceTextureListener(null);
    }
}
