package com.self.api.utils;

import android.view.View;

/**
 * Stand-in for the own-API ad SDK's ad view listener (the game maker's SDK is not here): the
 * events of an ad view.
 */
public interface ApiAdListener {
    void onRecieveSuccess(View view);

    void onRecieveFailed(View view, String msg);

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);

    void onSpreadPrepareClosed();
}
