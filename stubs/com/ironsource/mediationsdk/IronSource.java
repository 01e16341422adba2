/*
 * Keeps all ad state in static fields: the last activity given, a ready flag for each LevelPlay ad
 * unit, sets of ready demand-only instance ids, and demand-only banners by id. Each load posts its
 * result to the main thread, and each show clears the ready mark before the placeholder dialog, so
 * a loaded ad shows once. In this stub no network request is made and the app key is ignored,
 * unlike the real SDK, which contacts its servers and can fail to fill an ad.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.AdPlaceholder;

/**
 * Stand-in for the IronSource mediation SDK (LevelPlay and demand-only). Init completes on the
 * main thread. Every load reports a loaded ad on the main thread (a demand-only load with an empty
 * instance id has no ads to show); a show puts up the placeholder dialog on the last activity the
 * SDK was given and reports opened, clicked and closed as the user acts; a rewarded video is
 * rewarded when the user closes it. A loaded ad is shown once.
 */
public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private static LevelPlayInterstitialListener levelPlayInterstitialListener;
    private static LevelPlayRewardedVideoManualListener levelPlayRewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoReady;

    private static ISDemandOnlyInterstitialListener demandOnlyInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener demandOnlyRewardedVideoListener;
    private static final Set<String> READY_DEMAND_ONLY_INTERSTITIALS = new HashSet<>();
    private static final Set<String> READY_DEMAND_ONLY_REWARDED_VIDEOS = new HashSet<>();
    private static final Map<String, ISDemandOnlyBannerLayout> DEMAND_ONLY_BANNERS = new HashMap<>();

    private static final IronSourceError NO_ADS = new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");

    private static void setActivity(Activity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener, AD_UNIT... adUnits) {
        setActivity(activity);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    /**
     * This stub ignores the metadata, whereas the real SDK stores it and passes it on to its
     * mediated networks.
     */
    public static void setMetaData(String key, String value) {
    }

    /**
     * This stub ignores consent, whereas the real SDK records it and passes it on to ad networks.
     */
    public static void setConsent(boolean hasConsent) {
    }

    public static void onResume(Activity activity) {
        setActivity(activity);
    }

    /**
     * This stub does nothing here, whereas the real SDK uses it to track the app going to the
     * background.
     */
    public static void onPause(Activity activity) {
    }

    // ---- LevelPlay interstitial

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        levelPlayInterstitialListener = listener;
    }

    /**
     * This stub always succeeds and never reports a load failure, unlike the real SDK, where a
     * load can fail for lack of fill.
     */
    public static void loadInterstitial() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = true;
                if (levelPlayInterstitialListener != null) {
                    levelPlayInterstitialListener.onAdReady(new AdInfo("interstitial"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final LevelPlayInterstitialListener listener = levelPlayInterstitialListener;
        final AdInfo info = new AdInfo("interstitial");
        if (!interstitialReady) {
            if (listener != null) {
                listener.onAdShowFailed(NO_ADS, info);
            }
            return;
        }
        interstitialReady = false;
        boolean ok = AdPlaceholder.showDialog(currentActivity.get(), "IronSource interstitial", new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdOpened(info);
                    listener.onAdShowSucceeded(info);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(info);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClosed(info);
                }
            }
        });
        if (!ok && listener != null) {
            listener.onAdShowFailed(NO_ADS, info);
        }
    }

    // ---- LevelPlay rewarded video (manual load)

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        levelPlayRewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoReady = true;
                if (levelPlayRewardedVideoListener != null) {
                    levelPlayRewardedVideoListener.onAdReady(new AdInfo("rewarded_video"));
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoReady;
    }

    public static void showRewardedVideo() {
        final LevelPlayRewardedVideoManualListener listener = levelPlayRewardedVideoListener;
        final AdInfo info = new AdInfo("rewarded_video");
        final Placement placement = new Placement("DefaultRewardedVideo");
        if (!rewardedVideoReady) {
            if (listener != null) {
                listener.onAdShowFailed(NO_ADS, info);
            }
            return;
        }
        rewardedVideoReady = false;
        boolean ok = AdPlaceholder.showDialog(currentActivity.get(), "IronSource rewarded video", new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdOpened(info);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(placement, info);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdRewarded(placement, info);
                    listener.onAdClosed(info);
                }
            }
        });
        if (!ok && listener != null) {
            listener.onAdShowFailed(NO_ADS, info);
        }
    }

    // ---- LevelPlay banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // This stub ignores the size argument, unlike the real SDK, which sizes the banner by it;
        // the placeholder fills its parent instead.
        setActivity(activity);
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        if (banner != null) {
            banner.load(placementName);
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    // ---- demand-only interstitial

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyInterstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, final String instanceId) {
        setActivity(activity);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
                if (TextUtils.isEmpty(instanceId)) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(instanceId, NO_ADS);
                    }
                    return;
                }
                READY_DEMAND_ONLY_INTERSTITIALS.add(instanceId);
                if (listener != null) {
                    listener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return READY_DEMAND_ONLY_INTERSTITIALS.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final ISDemandOnlyInterstitialListener listener = demandOnlyInterstitialListener;
        if (!READY_DEMAND_ONLY_INTERSTITIALS.remove(instanceId)
                || !AdPlaceholder.showDialog(currentActivity.get(), "IronSource interstitial", new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onInterstitialAdOpened(instanceId);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(instanceId);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onInterstitialAdClosed(instanceId);
                }
            }
        })) {
            if (listener != null) {
                listener.onInterstitialAdShowFailed(instanceId, NO_ADS);
            }
        }
    }

    // ---- demand-only rewarded video

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandOnlyRewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, final String instanceId) {
        setActivity(activity);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedVideoListener;
                if (TextUtils.isEmpty(instanceId)) {
                    if (listener != null) {
                        listener.onRewardedVideoAdLoadFailed(instanceId, NO_ADS);
                    }
                    return;
                }
                READY_DEMAND_ONLY_REWARDED_VIDEOS.add(instanceId);
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return READY_DEMAND_ONLY_REWARDED_VIDEOS.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final ISDemandOnlyRewardedVideoListener listener = demandOnlyRewardedVideoListener;
        if (!READY_DEMAND_ONLY_REWARDED_VIDEOS.remove(instanceId)
                || !AdPlaceholder.showDialog(currentActivity.get(), "IronSource rewarded video", new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened(instanceId);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onRewardedVideoAdClicked(instanceId);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onRewardedVideoAdRewarded(instanceId);
                    listener.onRewardedVideoAdClosed(instanceId);
                }
            }
        })) {
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(instanceId, NO_ADS);
            }
        }
    }

    // ---- demand-only banner

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        setActivity(activity);
        return new ISDemandOnlyBannerLayout(activity);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        setActivity(activity);
        if (banner != null) {
            DEMAND_ONLY_BANNERS.put(instanceId, banner);
            banner.load(instanceId);
        }
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout banner = DEMAND_ONLY_BANNERS.remove(instanceId);
        if (banner != null) {
            banner.setBannerDemandOnlyListener(null);
            banner.removeAllViews();
        }
    }
}
