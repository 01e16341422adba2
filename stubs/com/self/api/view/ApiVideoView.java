package com.self.api.view;

import android.content.Context;
import android.content.Intent;

import com.self.api.utils.ApiAdListener;

import standin.AdPlaceholder;

/**
 * Stand-in for the own-API ad SDK's rewarded video (the game maker's SDK is not here): load
 * readies it (without a location id it reports failed); show opens the shared full-screen
 * placeholder (displayed; a tap is a click); once it has played out it is completed, and closing
 * it reports closed.
 */
public class ApiVideoView {
    private final Context context;
    private final ApiAdListener listener;
    private final String locationId;
    private boolean loaded;

    public ApiVideoView(Context context, int apiId, String appId, String locationId, ApiAdListener listener) {
        this.context = context;
        this.listener = listener;
        this.locationId = locationId;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (locationId == null || locationId.isEmpty()) {
                    listener.onRecieveFailed(null, "locationId is empty");
                    return;
                }
                loaded = true;
                listener.onRecieveSuccess(null);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdPlaceholder.showFullScreen(context, "Api", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                listener.onDisplayed(null);
            }

            @Override
            public void onClicked() {
                listener.onClicked(null);
            }

            @Override
            public void onCompleted() {
                listener.onCompleted(null);
            }

            @Override
            public void onClosed() {
                listener.onClosedAd(null);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
