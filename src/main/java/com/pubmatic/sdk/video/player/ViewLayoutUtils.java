package com.pubmatic.sdk.video.player;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import bidding.Bid;
import timeout.MainThreadRunner;

public class ViewLayoutUtils {

    /**
     * Sizes the view from the content size (width, height), capped at the size of the parent view,
     * and places the view in the center of the parent.
     *
     * @param view : view that needs to be placed in the center of the parent view.
     * @param parentView : The parent view
     * @param bid : content size of the view
     */
    public static void centerViewWithContentSize(@NonNull View view, @NonNull View parentView, @NonNull Bid bid) {
        // Both sizes come from the bid and are scaled before comparing with the parent's measured
        // width and height.
        int videoContentWidth = MainThreadRunner.scale(bid.getWidth());
        int videoContentHeight = MainThreadRunner.scale(bid.getHeight());

        // Each axis is capped on its own, so aspect ratio is not kept: scaled content of 320x480
        // in a 300x600 parent gives 300x480. An unlaid parent reports 0, giving zero size.
        int width = Math.min(videoContentWidth, parentView.getWidth());
        int height = Math.min(videoContentHeight, parentView.getHeight());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(parentView.getResources().getColor(android.R.color.white));
    }
}
