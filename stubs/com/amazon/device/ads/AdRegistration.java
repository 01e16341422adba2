package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Amazon APS AdRegistration (the SDK is not here): initialize registers the app key
 * and reports to its listener on the main thread, success with a key and failure without one.
 */
public class AdRegistration {
    public interface InitListener {
        void onInitSuccess();

        void onInitFailure(AdError error);
    }

    public static void initialize(Context context, final String appKey, final InitListener listener) {
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    listener.onInitFailure(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "no app key"));
                } else {
                    listener.onInitSuccess();
                }
            }
        });
    }
}
