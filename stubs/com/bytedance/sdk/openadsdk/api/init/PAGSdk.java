package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

import standin.AdPlaceholder;

/**
 * Stand-in for Pangle's SDK entry point. Init reports success on the main thread (an empty app id
 * fails, code 4000 "app id is empty"); there is no bidding server, so the bidding token is empty.
 */
public class PAGSdk {
    public static void init(Context context, final PAGConfig config, final PAGInitCallback callback) {
        PAGFullScreenAd.setApplicationContext(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (config == null || TextUtils.isEmpty(config.appId)) {
                    if (callback != null) {
                        callback.fail(4000, "app id is empty");
                    }
                    return;
                }
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /** The Pangle version the project's MAX adapter is built for. */
    public static String getSDKVersion() {
        return "5.6.0.2";
    }

    /**
     * Always empty here; the real SDK returns a bidding token once initialised.
     */
    public static String getBiddingToken() {
        return "";
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }
}
