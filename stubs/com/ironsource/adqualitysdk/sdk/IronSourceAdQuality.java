package com.ironsource.adqualitysdk.sdk;

/**
 * Stand-in for the IronSource AdQuality SDK entry point (the SDK is not here): its version.
 */
public class IronSourceAdQuality {
    public static String getSDKVersion() {
        // A fixed string; the real SDK returns its version number.
        return "standin";
    }

    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    /** Reports the init to the config's listener on the main thread; an empty app key fails. */
    public void initialize(android.content.Context context, final String appKey, final ISAdQualityConfig config) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.initListener == null) {
                    return;
                }
                if (appKey == null || appKey.isEmpty()) {
                    config.initListener.adQualitySdkInitFailed(ISAdQualityInitError.ILLEGAL_APP_KEY, "app key is empty");
                } else {
                    config.initListener.adQualitySdkInitSuccess();
                }
            }
        });
    }
}
