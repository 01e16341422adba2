/*
 * Callbacks a PlayerView sends through setListener to report playback ending and user actions such
 * as skip, close, replay, pause and click-through.
 */
package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Option;

interface PlayerEventListener {
    void onReplay();

    void onVideoEnd();

    void onOptionSelected(@NonNull Option option);

    void onSkip();

    void onComplete();

    void onClose();

    void onClickThrough(@Nullable String uri, boolean fromIcon);

    void onPause();
}
