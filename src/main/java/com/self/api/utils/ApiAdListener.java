package com.self.api.utils;

import android.view.View;

/**
 * Events of an own-API ad view.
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
