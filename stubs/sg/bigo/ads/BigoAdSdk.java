package sg.bigo.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.ads.api.AdConfig;
import standin.AdPlaceholder;

/**
 * Stand-in for the Bigo Ads SDK entry point (the SDK is not here): initialisation completes for a
 * non-empty app id (Bigo reports no failure), and consent is kept by kind.
 */
public class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    private static final Map<ConsentOptions, Boolean> CONSENT = new HashMap<>();
    private static boolean initialized;
    private static Context appContext;

    public static void initialize(Context context, final AdConfig config, final InitListener listener) {
        appContext = context.getApplicationContext();
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getAppId())) {
                    return;
                }
                initialized = true;
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        CONSENT.put(option, consent);
    }

    /** Stand-in internal: the context the SDK was initialised with (views and dialogs use it). */
    public static Context context() {
        return appContext;
    }

    /** Stand-in internal: whether initialisation has completed (the loaders check it). */
    public static boolean isInitialized() {
        return initialized;
    }
}
