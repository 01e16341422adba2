package com.pubmatic.sdk.video.player;

import android.view.Surface;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

public interface VideoPlayer {

    /**
     * set player listener
     */
    void setListener(@NonNull PlayerListener listener);

    /**
     * set surface to run
     */
    void setSurface(@NonNull Surface surface);

    /**
     * set surface for preview
     */
    void setPreviewSurface(@NonNull Surface surface);

    /**
     * start player
     */
    void start();

    /**
     * pause player
     */
    void pause();

    /**
     * stop player
     */
    void stop();

    /**
     * get current position
     */
    int getCurrentPosition();

    /**
     * get duration
     */
    int getDuration();

    /**
     * player state
     */
    int getState();

    /**
     * seek ad
     */
    void seekTo(int position);

    /**
     * set video size
     */
    void setVideoSize(int width, int height);

    /**
     * destroy media player
     */
    void destroy();

    /**
     * prepare time out
     */
    void setPrepareTimeout(int prepareTimeout);

    /**
     * Listener interface for listening player events.
     */
    @MainThread
    interface PlayerListener {

        /**
         * Callback when video starts
         */
        void onStart();

        /**
         * Callback when video resumed
         */
        void onResume();

        /**
         * Callback when video stops
         */
        void onStop();

        /**
         * Callback when video pause
         */
        void onPause();

        /**
         * Callback at error scenario
         */
        void onError(int errorCode, @NonNull String errorMessage);

        /**
         * Callback for buffering event.
         */
        void onBuffering();

        /**
         * Callback when player gets prepared
         */
        void onPrepared();

        /**
         * Callback when player completes the video.
         */
        void onCompletion();

        /**
         * Callback when seek on video
         */
        void onSeek(int msec);

        /**
         * Callback to update player progress.
         *
         * @param position - milliseconds progressed
         */
        void onProgressUpdate(int position);
    }
}
