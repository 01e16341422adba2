/*
 * Contract for a video player UI: the host sets listeners, pod data from a bid, skip delay and
 * learn-more text, then places the FrameLayout from getView.
 */
package com.pubmatic.sdk.video.player;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.Bid;
import exposure.BooleanListener;

public interface PlayerView {

    void setListener(@Nullable PlayerEventListener listener);

    void setOnSkipOptionUpdateListener(@Nullable BooleanListener listener);

    void setAdPodInfo(@Nullable Bid bid);

    FrameLayout getView();

    void setSkipAfter(int duration);

    void setLearnMoreTitle(@NonNull String customLearnMoreText);
}
