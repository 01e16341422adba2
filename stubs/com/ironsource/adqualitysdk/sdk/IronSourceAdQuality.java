package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the IronSource AdQuality SDK entry point (the SDK is not here): its version, and
 * an init that succeeds once for a non-empty app key. The stand-in watches no ads.
 */
public class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();
    private boolean initialized;

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public static String getSDKVersion() {
        return "standin";
    }

    public void initialize(Context context, final String appKey, ISAdQualityConfig config) {
        final ISAdQualityInitListener listener = config == null ? null : config.getAdQualityInitListener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ISAdQualityInitError error = initialized ? ISAdQualityInitError.AD_QUALITY_ALREADY_INITIALIZED
                        : TextUtils.isEmpty(appKey) ? ISAdQualityInitError.ILLEGAL_APP_KEY : null;
                if (error == null) {
                    initialized = true;
                }
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.adQualitySdkInitSuccess();
                } else {
                    listener.adQualitySdkInitFailed(error, error.name());
                }
            }
        });
    }
}
