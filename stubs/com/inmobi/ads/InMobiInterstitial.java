package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import standin.AdPlaceholder;

/**
 * Stand-in for InMobi's full-screen ad (the SDK is not here). Once the SDK is initialised a load
 * reports the ad fetched and loaded (a preload only fetched, its load then loaded). A show plays a
 * placeholder video: displayed, clicked as the user taps, rewards unlocked when it plays to the
 * end, dismissed when the user closes it.
 */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private final PreloadManager preloadManager = new PreloadManager();
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (fetch()) {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, new AdMetaInfo(0));
                }
            }
        });
    }

    private boolean fetch() {
        if (!InMobiSdk.isSDKInitialized()) {
            InMobiAdRequestStatus status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "SDK is not initialized");
            listener.onAdFetchFailed(this, status);
            listener.onAdLoadFailed(this, status);
            return false;
        }
        listener.onAdFetchSuccessful(this, new AdMetaInfo(0));
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        boolean shown = AdPlaceholder.showFullScreen(context, "InMobi", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                listener.onAdDisplayed(InMobiInterstitial.this, new AdMetaInfo(0));
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(InMobiInterstitial.this, new HashMap<Object, Object>());
            }

            @Override
            public void onCompleted() {
                // Fires for every placement, with no rewards; the real SDK fires only on rewarded
                // placements and passes their rewards.
                listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<Object, Object>());
            }

            @Override
            public void onClosed() {
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        if (!shown) {
            listener.onAdDisplayFailed(this);
        }
    }

    public PreloadManager getPreloadManager() {
        return preloadManager;
    }

    /** Fetches the ad first (reporting its bid), then loads the fetched ad. */
    public class PreloadManager {
        private boolean fetched;

        public void preload() {
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    fetched = fetch();
                }
            });
        }

        public void load() {
            if (!fetched) {
                InMobiInterstitial.this.load();
                return;
            }
            fetched = false;
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, new AdMetaInfo(0));
                }
            });
        }
    }
}
