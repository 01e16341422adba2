/*
 * Requests run through AdPlaceholder.post; destroy clears the listener, so requests still pending
 * and later taps or impressions do nothing, and PreloadManager.load with no fetched ad falls back
 * to a full load.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import standin.AdPlaceholder;

/**
 * Stand-in for InMobi's banner view (the SDK is not here). Once the SDK is initialised a load
 * (or a preload, then a load) puts a placeholder banner in the view and reports it loaded; the
 * impression is reported when it is on screen and a tap is a click. There is no auto refresh.
 */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private final PreloadManager preloadManager = new PreloadManager();

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!InMobiSdk.isSDKInitialized()) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "SDK is not initialized"));
                    return;
                }
                fill();
            }
        });
    }

    private void fill() {
        removeAllViews();
        View banner = AdPlaceholder.bannerView(getContext(), "InMobi", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
                }
            }
        });
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.onFirstAttach(banner, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression(InMobiBanner.this);
                }
            }
        });
        listener.onAdLoadSucceeded(this, new AdMetaInfo(0));
    }

    public PreloadManager getPreloadManager() {
        return preloadManager;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    /** Fetches the ad first (reporting its bid), then loads the fetched ad. */
    public class PreloadManager {
        private boolean fetched;

        public void preload() {
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (!InMobiSdk.isSDKInitialized()) {
                        listener.onAdFetchFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "SDK is not initialized"));
                        return;
                    }
                    fetched = true;
                    listener.onAdFetchSuccessful(InMobiBanner.this, new AdMetaInfo(0));
                }
            });
        }

        public void load() {
            if (!fetched) {
                InMobiBanner.this.load();
                return;
            }
            fetched = false;
            AdPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        fill();
                    }
                }
            });
        }
    }
}
