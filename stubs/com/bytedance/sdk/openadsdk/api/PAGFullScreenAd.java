package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Part of the Pangle SDK stand-in (not an SDK class): what its interstitial, rewarded and app open
 * ads share, and the application context the SDK was initialised with. A load reports a loaded ad
 * on the main thread (an empty slot id fails with no fill); show puts up the placeholder dialog
 * once and reports shown, clicked and dismissed as the user acts.
 */
public abstract class PAGFullScreenAd {
    /** Pangle's no-fill code, the answer to a load without a slot id. */
    public static final int NO_FILL = 20001;

    private static Context applicationContext;
    private boolean shown;

    /** The application context the SDK was initialised with. */
    public static void setApplicationContext(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** A load listener's failure callback. */
    protected interface LoadError {
        void onError(int code, String message);
    }

    protected static void load(final String slotId, final Runnable loaded, final LoadError failed) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotId)) {
                    failed.onError(NO_FILL, "no ad");
                    return;
                }
                loaded.run();
            }
        });
    }

    protected void show(Activity activity, String title) {
        if (shown) {
            return;
        }
        shown = true;
        AdPlaceholder.showDialog(activity, title, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                onAdShowed();
            }

            @Override
            public void onClicked() {
                onAdClicked();
            }

            @Override
            public void onClosed() {
                onAdDismissed();
            }
        });
    }

    protected abstract void onAdShowed();

    protected abstract void onAdClicked();

    protected abstract void onAdDismissed();
}
