/*
 * Plays a video ad full screen through NetVideoPlayer, with a centred spinner and a hidden close
 * label. onCreate builds the views, hands the player a NetVideoActivityListener holding this
 * activity, marks the ad as preparing and starts playback on the ad image's url. The spinner shows
 * while the preparing or buffering flag is set, and the close label appears only when
 * onPlayComplete runs.
 */
package com.net.ad.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ad.net.AdResponse;
import ad.net.AdShowRegistry;
import ad.net.NetVideoActivityListener;
import ad.net.VideoAdListener;
import ad.net.VideoPlayerManager;

import com.net.ad.widget.video.NetVideoPlayer;

/**
 * Plays a video offer ("videoData" AdResponse extra) full screen; a close button shows when it
 * ends; a tap on the video is a click.
 */
public class NetVideoActivity extends Activity {
    public View loadingView;
    public NetVideoPlayer playerView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean playStarted;
    public VideoAdListener adListener;
    private boolean buffering;
    private boolean preparing;
    private TextView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdResponse adData = getIntent().getParcelableExtra("videoData");
        // The video url is read from image, so an ad without one ends the activity before any view
        // exists.
        if (adData == null || adData.image == null) {
            finish();
            return;
        }
        // May be null; every listener callback below is then skipped.
        adListener = AdShowRegistry.getInstance().get(adData.title);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playerView = new NetVideoPlayer(this);
        playerView.listener = new NetVideoActivityListener(this);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reports a click; nothing here limits repeats.
                if (adListener != null) {
                    adListener.onVideoAdPlayClicked();
                }
            }
        });
        root.addView(playerView, new FrameLayout.LayoutParams(-1, -1));
        loadingView = new ProgressBar(this);
        root.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        closeView = new TextView(this);
        closeView.setText("X");
        closeView.setTextColor(Color.WHITE);
        closeView.setPadding(40, 40, 40, 40);
        // Stays hidden until onPlayComplete shows it.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        setContentView(root);
        // Set before start so the spinner is visible while the player prepares.
        setPreparing(this, true);
        playerView.start(adData.image.url);
        if (adListener != null) {
            adListener.onVideoAdPlayShow();
        }
    }

    /**
     * Shows the spinner directly without setting the buffering flag, so a later
     * setPreparing(false) with buffering false hides it again.
     */
    public void onBufferingStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void onPlayComplete() {
        loadingView.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility depends on both flags. If buffering turns false while preparing is still true,
     * the spinner stays visible; only both false hide it.
     */
    public static void setBuffering(NetVideoActivity activity, boolean buffering) {
        activity.buffering = buffering;
        activity.loadingView.setVisibility(buffering || activity.preparing ? View.VISIBLE : View.GONE);
    }

    public static void setPreparing(NetVideoActivity activity, boolean preparing) {
        activity.preparing = preparing;
        activity.loadingView.setVisibility(preparing || activity.buffering ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops everything posted to this handler so nothing runs against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        // playerView is null when onCreate ended early. The timer and texture listener are
        // detached before the shared player manager is released.
        if (playerView != null) {
            playerView.releaseSelectorResources();
            VideoPlayerManager.getInstance().release();
        }
        // Close is reported for any destroy, including the back key.
        if (adListener != null) {
            adListener.onVideoAdClosed();
        }
        super.onDestroy();
    }
}
