package com.vungle.warren;

import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import standin.AdPlaceholder;

/**
 * Stand-in for the Vungle 6 SDK entry point (the SDK is not here). Init succeeds for a non-empty
 * app id. A load marks the placement cached, reports it loaded and reports it as an available
 * auto-cached ad; bid markup counts as playable once init is done. A play shows a placeholder
 * video: start and viewed on show, click as the user taps, rewarded when it plays to the end,
 * end when the user closes it.
 */
public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static final Set<String> CACHED = Collections.synchronizedSet(new HashSet<String>());
    private static final String BID_TOKEN = UUID.randomUUID().toString();
    private static Context appContext;
    private static InitCallback initCallback;
    private static boolean initialized;
    private static Consent consent;
    private static boolean coppa;

    static Context context() {
        return appContext;
    }

    /**
     * The settings argument is ignored here, unlike Vungle, which applies the given settings to
     * init.
     */
    public static void init(final String appId, Context context, final InitCallback callback, VungleSettings settings) {
        appContext = context.getApplicationContext();
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new VungleException("app id is empty"));
                    return;
                }
                initialized = true;
                initCallback = callback;
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || TextUtils.isEmpty(placementId)) {
                    if (callback != null) {
                        callback.onError(placementId, new VungleException(initialized ? "placement id is empty" : "SDK is not initialized"));
                    }
                    return;
                }
                CACHED.add(placementId);
                if (callback != null) {
                    callback.onAdLoad(placementId);
                }
                if (initCallback != null) {
                    // Every loaded placement is reported as auto-cached here, unlike Vungle, which
                    // reports only the placement set up for auto-caching.
                    initCallback.onAutoCacheAdAvailable(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return CACHED.contains(placementId);
    }

    public static boolean canPlayAd(String placementId, String markup) {
        if (markup == null) {
            return canPlayAd(placementId);
        }
        // Here any non-empty markup counts as playable once init is done, with no load, unlike
        // Vungle, which needs the bid ad loaded first.
        return initialized && !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(markup);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        playAd(placementId, null, config, callback);
    }

    public static void playAd(final String placementId, String markup, AdConfig config, final PlayAdCallback callback) {
        if (!canPlayAd(placementId, markup)) {
            callback.onError(placementId, new VungleException("no ad is cached for " + placementId));
            return;
        }
        CACHED.remove(placementId);
        final boolean[] state = {false, false}; // completed, clicked
        boolean shown = AdPlaceholder.showFullScreen(appContext, "Vungle", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                callback.creativeId("placeholder");
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
            }

            @Override
            public void onClicked() {
                state[1] = true;
                callback.onAdClick(placementId);
            }

            @Override
            public void onCompleted() {
                state[0] = true;
                callback.onAdRewarded(placementId);
            }

            @Override
            public void onClosed() {
                callback.onAdEnd(placementId, state[0], state[1]);
                callback.onAdEnd(placementId);
            }
        });
        if (!shown) {
            callback.onError(placementId, new VungleException("no activity to play in"));
        }
    }

    public static String getAvailableBidTokens(Context context, String placementId, int size) {
        // Gives one fixed token per process and ignores its arguments, unlike Vungle, which builds
        // a token on each call.
        return BID_TOKEN;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static void updateUserCoppaStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }
}
