/*
 * Drives one shared MediaPlayer for video ads and fans its events out to the player view and the
 * video activity. When a TextureView surface becomes available, the texture listener stores it and
 * calls prepareAndPlay, which rebuilds the MediaPlayer from url and wires every listener field.
 * The info, prepared, completion, size and error listeners then move the NetVideoPlayer between
 * numbered states and notify the activity and ad listener. mediaPlayer and surfaceTexture are
 * shared state that release clears. url and playerCallback must be set before the surface appears,
 * and playerCallback must be a NetVideoPlayerCallback because every handler casts it.
 */
package ad.net;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.net.ad.activity.NetVideoActivity;
import com.net.ad.widget.video.NetVideoPlayer;

import app.ad.progress.AspectRatioTextureView;

public final class VideoPlayerManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public volatile static VideoPlayerManager instance;
    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;

    /**
     * Data source for the next prepareAndPlay. It must be set before the surface becomes
     * available.
     */
    public String url;
    public PlayerCallback playerCallback;
    public NetVideoPlayer videoPlayer;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture st, int w_1, int h_1) {
            // Only the first available texture starts playback. Later ones are ignored until
            // release clears surfaceTexture.
            if (surfaceTexture == null) {
                surfaceTexture = st;
                prepareAndPlay(VideoPlayerManager.this);
            }
        }

        @Override
        public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            // Returning false tells TextureView not to release the SurfaceTexture itself, so the
            // texture stays valid for the player that was given a Surface on it.
            return false;
        }

        @Override
        public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    public static void prepareAndPlay(VideoPlayerManager manager) {
        try {
            // release clears surfaceTexture, so it is saved first and restored after the old
            // player is torn down.
            SurfaceTexture texture = manager.surfaceTexture;
            manager.release();
            manager.surfaceTexture = texture;
            // A fresh player per call, so no listener or data-source state carries over from the
            // previous video.
            manager.mediaPlayer = new MediaPlayer();
            // 设置声音 level 调用，5.0（Lollipop level 21）以上使用 AudioAttributes 类构建
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();
                manager.mediaPlayer.setAudioAttributes(playbackAttributes);
            } else {
                manager.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            manager.mediaPlayer.setLooping(false);
            manager.mediaPlayer.setScreenOnWhilePlaying(true);
            manager.mediaPlayer.setOnPreparedListener(manager.preparedListener);
            manager.mediaPlayer.setOnCompletionListener(manager.completionListener);
            manager.mediaPlayer.setOnBufferingUpdateListener(manager.bufferingListener);
            manager.mediaPlayer.setOnSeekCompleteListener(manager.seekListener);
            manager.mediaPlayer.setOnErrorListener(manager.errorListener);
            manager.mediaPlayer.setOnInfoListener(manager.infoListener);
            manager.mediaPlayer.setOnVideoSizeChangedListener(manager.videoSizeListener);
            manager.mediaPlayer.setDataSource(manager.url);
            manager.mediaPlayer.prepareAsync();
            // The surface is attached after asynchronous preparation has begun but before
            // onPrepared starts playback.
            manager.mediaPlayer.setSurface(new Surface(manager.surfaceTexture));
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
            // Any setup failure, including a bad url, becomes a player error through reportError
            // instead of propagating.
            manager.reportError(e.getMessage());
        }
    }

    /**
     * Does the same as the error listener with a different prefix: it sets state 6, frees the
     * selector resources and reports to the activity. A null tip still yields the text "media play
     * error:null".
     */
    public final void reportError(String tip) {
        PlayerCallback callback = playerCallback;
        if (callback != null) {
            NetVideoPlayerCallback videoCallback = (NetVideoPlayerCallback) callback;
            NetVideoPlayer.setState(videoCallback.player, 6);
            videoCallback.player.releaseSelectorResources();
            VideoPlayerListener listener = videoCallback.player.listener;
            if (listener != null) {
                ((NetVideoActivityListener) listener).onPlayError("media play error:" + tip);
            }
        }
    }

    public final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public final boolean onInfo(MediaPlayer mp, int what, int extra) {
            PlayerCallback callback = playerCallback;
            if (callback != null) {
                NetVideoPlayerCallback videoCallback = (NetVideoPlayerCallback) callback;
                // On the first rendered frame, this hides the cover and loading views as the
                // player allows, reveals the player, clears pending handler work and ends
                // buffering.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    NetVideoPlayer player = videoCallback.player;
                    if (player.hideCover) {
                        player.coverView.setVisibility(View.GONE);
                    }
                    if (player.hideLoading) {
                        player.loadingView.setVisibility(View.GONE);
                    }
                    // Moves to state 2 only from state 1 or 3, so any other state, such as the 5
                    // or 6 set elsewhere, is left unchanged.
                    if (videoCallback.player.currentState == 1 || videoCallback.player.currentState == 3) {
                        NetVideoPlayer.setState(videoCallback.player, 2);
                    }
                    VideoPlayerListener listener = videoCallback.player.listener;
                    if (listener != null) {
                        NetVideoActivityListener activityListener = (NetVideoActivityListener) listener;
                        try {
                            activityListener.activity.loadingView.setVisibility(View.GONE);
                            activityListener.activity.playerView.setVisibility(View.VISIBLE);
                            activityListener.activity.handler.removeCallbacksAndMessages(null);
                            NetVideoActivity.setBuffering(activityListener.activity, false);
                        } catch (Exception e) {
                            NetAdSdkImpl.getInstance();
                        }
                        NetVideoActivity activity = activityListener.activity;
                        // 首次开始渲染时通知播放开始
                        if (!activity.playStarted) {
                            activity.playStarted = true;
                            VideoAdListener adListener = activity.adListener;
                            if (adListener != null) {
                                adListener.onVideoAdPlayStart();
                            }
                        }
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // The activity is told buffering started even when the state was already 3.
                    // The player state itself is set only once.
                    if (videoCallback.player.currentState != 3) {
                        NetVideoPlayer.setState(videoCallback.player, 3);
                    }
                    VideoPlayerListener listener = videoCallback.player.listener;
                    if (listener != null) {
                        NetVideoActivityListener activityListener = (NetVideoActivityListener) listener;
                        activityListener.activity.onBufferingStart();
                        NetVideoActivity.setBuffering(activityListener.activity, true);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    VideoPlayerListener listener = videoCallback.player.listener;
                    if (listener != null) {
                        NetVideoActivityListener activityListener = (NetVideoActivityListener) listener;
                        try {
                            activityListener.activity.handler.removeCallbacksAndMessages(null);
                            NetVideoActivity.setBuffering(activityListener.activity, false);
                        } catch (Exception e) {
                            NetAdSdkImpl.getInstance();
                        }
                    }
                }
            }
            // Returning false reports the info event as not handled.
            return false;
        }
    };

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(MediaPlayer mp) {
            PlayerCallback callback = playerCallback;
            if (callback != null) {
                NetVideoPlayerCallback videoCallback = (NetVideoPlayerCallback) callback;
                // prepared is set even when paused. In that case nothing starts and the state is
                // not changed here.
                videoCallback.player.prepared = true;
                if (!videoCallback.player.paused) {
                    VideoPlayerManager manager = VideoPlayerManager.getInstance();
                    // Starts the singleton's current player rather than the mp argument. If that
                    // field is null, start is skipped but the state still becomes 2.
                    MediaPlayer player = manager.mediaPlayer;
                    if (player != null) {
                        try {
                            player.start();
                        } catch (Exception e) {
                            NetAdSdkImpl.getInstance();
                            manager.reportError(e.getMessage());
                        }
                    }
                    NetVideoPlayer.setState(videoCallback.player, 2);
                    VideoPlayerListener listener = videoCallback.player.listener;
                    if (listener != null) {
                        NetVideoActivity.setPreparing(((NetVideoActivityListener) listener).activity, false);
                    }
                }
            }
        }
    };

    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer mp) {
            VideoPlayerManager.this.release();
            PlayerCallback callback = playerCallback;
            if (callback != null) {
                NetVideoPlayerCallback videoCallback = (NetVideoPlayerCallback) callback;
                Runtime.getRuntime().gc();
                NetVideoPlayer.setState(videoCallback.player, 5);
                videoCallback.player.stopProgressTimer();
                NetVideoPlayer player = videoCallback.player;
                // 进度未满时补齐到 100%
                if (player.progress != 100) {
                    MediaPlayer current = VideoPlayerManager.getInstance().mediaPlayer;
                    int duration;
                    if (current != null) {
                        try {
                            duration = current.getDuration();
                        } catch (Exception e) {
                            duration = 0;
                        }
                    } else {
                        duration = 0;
                    }
                    int seconds = duration / 1000;
                    player.updateProgress(100, seconds, seconds);
                }
                videoCallback.player.releaseSelectorResources();
                VideoPlayerListener listener = videoCallback.player.listener;
                if (listener != null) {
                    NetVideoActivityListener activityListener = (NetVideoActivityListener) listener;
                    // The activity learns of completion before the ad listener gets
                    // onVideoAdPlayEnd.
                    activityListener.activity.onPlayComplete();
                    VideoAdListener adListener = activityListener.activity.adListener;
                    if (adListener != null) {
                        adListener.onVideoAdPlayEnd();
                    }
                }
            }
        }
    };

    public final MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            PlayerCallback callback = playerCallback;
            if (callback != null) {
                NetVideoPlayerCallback videoCallback = (NetVideoPlayerCallback) callback;
                try {
                    AspectRatioTextureView textureView = videoCallback.player.textureView;
                    // The texture view is updated and re-laid out only when the reported size
                    // really differs, which avoids a layout pass for repeated identical sizes.
                    if (textureView != null && (textureView.videoWidth != width || textureView.videoHeight != height)) {
                        textureView.videoWidth = width;
                        textureView.videoHeight = height;
                        textureView.requestLayout();
                    }
                } catch (Exception e) {
                    NetAdSdkImpl.getInstance();
                }
            }
        }
    };

    public final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            PlayerCallback callback = playerCallback;
            if (callback != null) {
                NetVideoPlayerCallback videoCallback = (NetVideoPlayerCallback) callback;
                // Uses the same state 6 and cleanup as reportError. The message carries the
                // numeric what code, for example "play error:what=1".
                NetVideoPlayer.setState(videoCallback.player, 6);
                videoCallback.player.releaseSelectorResources();
                VideoPlayerListener listener = videoCallback.player.listener;
                if (listener != null) {
                    ((NetVideoActivityListener) listener).onPlayError("play error:what=" + what);
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    public final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        // Registered only so the player has a buffering listener; progress percentages are
        // ignored.
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };

    public final MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            //seek结束
        }
    };

    /**
     * Returns false when no player exists or the call throws, and true otherwise. Both channel
     * values are passed on unchanged.
     */
    public final boolean setVolume(float volume_0, float volume_1) {
        if (mediaPlayer == null) return false;
        try {
            mediaPlayer.setVolume(volume_0, volume_1);
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
            return false;
        }
        return true;
    }

    /**
     * 释放播放资源
     */
    public final void release() {
        if (mediaPlayer != null) {
            try {
                // The surface is detached before the player is released.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
            } catch (Exception e) {
                NetAdSdkImpl.getInstance();
            }
            // Both fields are cleared even if release threw, so the next prepareAndPlay starts
            // clean. The cleared texture also lets the texture listener start playback again on a
            // new surface.
            surfaceTexture = null;
            mediaPlayer = null;
        }
    }
}
