/*
 * Plays a downloaded video ad full screen and reports how it goes. onCreate reads the file path,
 * click target, end-card image and tracker URL lists from the intent extras, stacks the video, end
 * card and close button, and starts playback. The prepared callback sends the start trackers and
 * begins a 250 ms progress tick that fires the three quartile tracker lists. Completion sends any
 * quartiles still unsent and the complete trackers, then shows the end card and the close button.
 * The started, completed and closed flags keep start, completion and close from being reported
 * twice. Network calls run on the shared executor, and UI updates return through the main-thread
 * handler.
 */
package com.adv.ortb.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.adv.ortb.video.event.VideoReportEvent;
import com.common.common.utils.ExecutorProvider;
import com.common.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen VAST video ad (started by app.ad.video.VastRewardVideo with the downloaded file and
 * the tracking URLs as extras). It plays the file, sends the start / quartile / complete / click
 * / error trackers, shows the end card after the video, and posts each step as a
 * VideoReportEvent on the event bus.
 */
public class VideoAct extends Activity {
    private static final String TAG = "COM-VideoAct";
    /** VastRewardVideo's adType of the rewarded video; other types are interstitial videos. */
    private static final int REWARDED_AD_TYPE = 4;
    /**
     * Polling interval of the progress tick, so a quartile tracker can go out up to this long
     * after its position is passed.
     */
    private static final long TICK_MS = 250;

    /**
     * Main-looper handler that carries the progress tick and the end-card update; onDestroy clears
     * everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VideoView videoView;
    private ImageView endCardView;
    private TextView closeView;

    private String clickPath;
    private String endImageUrl;
    private String errorUrl;
    /**
     * Read as seconds, since sendQuartiles multiplies it by 1000.
     */
    private int videoDuration;
    private int adType;
    private List<String> clickTrackingUrls;
    private List<String> startTrackingUrls;
    /**
     * Three lists in play order: first quartile, midpoint, third quartile. Index i fires once the
     * position reaches (i + 1) / 4 of the duration.
     */
    private List<List<String>> quartileTrackingUrls;
    private List<String> completeTrackingUrls;

    /**
     * How many quartile lists have gone out, from 0 to 3. It only grows, so each list is sent at
     * most once.
     */
    private int quartilesSent;
    private boolean started;
    private boolean completed;
    private boolean closed;

    /**
     * Runs on the main thread and reschedules itself every TICK_MS until completion;
     * onVideoCompleted, onVideoError and onDestroy remove it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            sendQuartiles();
            if (!completed) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extras bundle becomes an empty one, so every key below reads as null, 0 or,
        // through list, an empty list instead of throwing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String videoPath = extras.getString("videoPath");
        clickPath = extras.getString("clickPath");
        endImageUrl = extras.getString("endImageUrl");
        errorUrl = extras.getString("errorUrl");
        videoDuration = extras.getInt("videoDuration");
        adType = extras.getInt("adType");
        clickTrackingUrls = list(extras, "clickTrackingUrls");
        startTrackingUrls = list(extras, "startTrackingUrls");
        // The order of these adds fixes the quartile index that sendQuartiles uses.
        quartileTrackingUrls = new ArrayList<>();
        quartileTrackingUrls.add(list(extras, "firstQTrackingUrls"));
        quartileTrackingUrls.add(list(extras, "midTrackingUrls"));
        quartileTrackingUrls.add(list(extras, "thirdQTrackingUrls"));
        completeTrackingUrls = list(extras, "completeTrackingUrls");

        // Views stack in add order: the video at the bottom, the end card over it once shown, and
        // the close button on top in the top-end corner.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        endCardView = new ImageView(this);
        endCardView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Stays hidden until showEndCard has a bitmap; once visible it covers the video and takes
        // taps as ad clicks.
        endCardView.setVisibility(View.GONE);
        endCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        root.addView(endCardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        closeView = new TextView(this);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(22);
        closeView.setPadding(30, 20, 30, 20);
        // A rewarded video can be closed only once it has played to the end.
        closeView.setVisibility(adType == REWARDED_AD_TYPE ? View.GONE : View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Returning true consumes every touch, so VideoView's own touch handling never runs; a
        // click counts once per tap, on ACTION_UP.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onAdClick();
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(mp -> onVideoStarted());
        videoView.setOnCompletionListener(mp -> onVideoCompleted());
        // Returning true marks the error handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            onVideoError("what=" + what + " extra=" + extra);
            return true;
        });
        // With no path there is nothing to play: the error is reported and the activity finishes
        // without starting the video.
        if (TextUtils.isEmpty(videoPath)) {
            onVideoError("no video file");
            return;
        }
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    /**
     * Only the first prepared call sends the start trackers and DISPLAY_EVENT and starts the tick;
     * any later call returns at once.
     */
    void onVideoStarted() {
        if (started) {
            return;
        }
        started = true;
        sendTrackers(startTrackingUrls);
        post(VideoReportEvent.DISPLAY_EVENT);
        handler.post(progressTick);
    }

    /**
     * Runs once. It stops the tick and queues every quartile list still unsent, since a short
     * video can end between ticks, before the complete trackers. Rewarded ads also post
     * REWARD_EVENT, and the close button appears for every ad type.
     */
    void onVideoCompleted() {
        if (completed) {
            return;
        }
        completed = true;
        handler.removeCallbacks(progressTick);
        // Example: if the last tick reached only the midpoint, quartilesSent is 2 and this loop
        // sends just the third-quartile list.
        while (quartilesSent < quartileTrackingUrls.size()) {
            sendTrackers(quartileTrackingUrls.get(quartilesSent++));
        }
        sendTrackers(completeTrackingUrls);
        post(VideoReportEvent.COMPLETE_EVENT);
        if (adType == REWARDED_AD_TYPE) {
            post(VideoReportEvent.REWARD_EVENT);
        }
        showEndCard();
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Setting closed keeps onDestroy's closeAd from also posting CLOSE_EVENT after
     * SHOW_ERROR_EVENT for the same ad.
     */
    void onVideoError(String reason) {
        LogUtils.logDebugIfEnabled(TAG, "video error: " + reason);
        handler.removeCallbacks(progressTick);
        if (!TextUtils.isEmpty(errorUrl)) {
            sendTrackers(Collections.singletonList(errorUrl));
        }
        post(VideoReportEvent.SHOW_ERROR_EVENT);
        closed = true;
        finish();
    }

    /**
     * Each tap that has a click target sends the click trackers and CLICK_EVENT again, then opens
     * the target with ACTION_VIEW. With no target, taps do nothing. A failure to open, such as no
     * app for the URI, is only logged.
     */
    void onAdClick() {
        if (TextUtils.isEmpty(clickPath)) {
            return;
        }
        sendTrackers(clickTrackingUrls);
        post(VideoReportEvent.CLICK_EVENT);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickPath)));
        } catch (Exception e) {
            LogUtils.logDebugIfEnabled(TAG, "click open failed: " + e.getMessage());
        }
    }

    /**
     * Posts CLOSE_EVENT and finishes at most once, whether reached from the close button, a back
     * press or onDestroy.
     */
    void closeAd() {
        if (closed) {
            return;
        }
        closed = true;
        post(VideoReportEvent.CLOSE_EVENT);
        finish();
    }

    /**
     * Quartile trackers by play position; the VAST duration stands in while the player knows none.
     */
    private void sendQuartiles() {
        // The player's duration is used when it is positive; before that, the extras value stands
        // in, for example 30 becomes 30000 ms. With neither, nothing is sent.
        int durationMs = videoView.getDuration() > 0 ? videoView.getDuration() : videoDuration * 1000;
        if (durationMs <= 0) {
            return;
        }
        int position = videoView.getCurrentPosition();
        // Example: durationMs 20000 gives thresholds of 5000, 10000 and 15000 ms. A tick at
        // position 10200 with nothing sent yet sends the first-quartile and midpoint lists and
        // leaves quartilesSent at 2.
        while (quartilesSent < quartileTrackingUrls.size()
                && position >= durationMs * (quartilesSent + 1) / 4) {
            sendTrackers(quartileTrackingUrls.get(quartilesSent++));
        }
    }

    /**
     * Downloads the image off the main thread, then shows it through the handler. With no URL or a
     * failed download, the end card stays hidden.
     */
    private void showEndCard() {
        if (TextUtils.isEmpty(endImageUrl)) {
            return;
        }
        final String url = endImageUrl;
        ExecutorProvider.getInstance("").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be closing by the time the download finishes; the
                            // view is then left alone.
                            if (!isFinishing()) {
                                endCardView.setImageBitmap(bitmap);
                                endCardView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes only while the close button shows, so a rewarded video cannot be left with
        // back before it ends; otherwise the press is ignored.
        if (closeView.getVisibility() == View.VISIBLE) {
            closeAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only mid-play; onResume restarts under the matching started and not-completed
        // check.
        if (!completed) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the video is prepared, the start() call from onCreate covers playback, so only a
        // started, unfinished video is restarted here.
        if (started && !completed) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick and any end-card update still queued before the activity goes
        // away.
        handler.removeCallbacksAndMessages(null);
        // Finished by another party (an ad closed from outside): the close is still reported, once.
        if (isFinishing()) {
            closeAd();
        }
        super.onDestroy();
    }

    private static void post(VideoReportEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A missing key gives a fresh empty list, so callers never need a null check.
     */
    private static List<String> list(Bundle extras, String key) {
        ArrayList<String> list = extras.getStringArrayList(key);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Each tracker is a GET whose reply is not read.
     */
    private static void sendTrackers(final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // The copy keeps the background loop apart from later changes to the caller's list. Blank
        // URLs are skipped. Each request can wait up to 10 s to connect and 10 s to read, and a
        // failure is only logged, so one bad URL does not stop the rest.
        final List<String> copy = new ArrayList<>(urls);
        ExecutorProvider.getInstance("").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        // getResponseCode sends the request and waits for the status line, which
                        // is all a tracker needs.
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception e) {
                        LogUtils.logDebugIfEnabled(TAG, "tracker failed: " + url);
                    }
                }
            }
        });
    }

    /**
     * Returns null on any failure, and decodeStream also gives null for data it cannot decode;
     * showEndCard then skips the end card.
     */
    private static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
