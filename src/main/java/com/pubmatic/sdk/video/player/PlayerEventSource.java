package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;

/**
 * An event of the video player, with the listener that player views implement.
 */
public class PlayerEventSource {

    /**
     * Implemented by player views. onError always gets a code and a non-null message.
     */
    public interface PlayerEventListener {
        void onEvent(@NonNull PlayerEventSource event);

        void onProgress(int duration);

        void onError(int errorCode, @NonNull String errorMessage);

        void onClick();

        void onCompletion();
    }
}
