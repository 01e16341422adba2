/*
 * Base for video player views: a FrameLayout that reports each touch to DetectTouchUtils before
 * normal dispatch, and gives empty player event callbacks so subclasses override only those they
 * need.
 */
package com.pubmatic.sdk.video.player;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public abstract class BaseVideoPlayerView extends FrameLayout implements PlayerEventSource.PlayerEventListener{

    public BaseVideoPlayerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Package-private and abstract, so each concrete subclass decides how it takes in the given
     * player.
     */
    abstract void setVideoPlayerEvents(@NonNull POBVideoPlayer videoPlayer);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is reported before super dispatch, so it is recorded even when a child view
        // consumes the event.
        DetectTouchUtils.viewOnTouch("com.pubmatic.adsdk", this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The callbacks from here down are empty defaults that ignore their events unless a subclass
     * overrides them.
     */
    @Override
    public void onEvent(@NonNull PlayerEventSource event) {

    }

    @Override
    public void onProgress(int duration) {

    }

    @Override
    public void onError(int errorCode, @NonNull String errorMessage) {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onCompletion() {

    }
}
