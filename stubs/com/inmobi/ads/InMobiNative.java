package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import standin.AdPlaceholder;

/**
 * Stand-in for InMobi's native ad (the SDK is not here). Once the SDK is initialised a load
 * reports it fetched and loaded, with placeholder texts; its primary view is a placeholder that
 * reports the impression when it is on screen; a reported click is passed on as a click.
 */
public class InMobiNative {
    private final Context context;
    private final long placementId;
    private NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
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
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "SDK is not initialized"));
                    return;
                }
                listener.onAdFetchSuccessful(InMobiNative.this, new AdMetaInfo(0));
                listener.onAdLoadSucceeded(InMobiNative.this, new AdMetaInfo(0));
            }
        });
    }

    /**
     * Fixed texts here; the real ad gives those of the ad it was served.
     */
    public String getAdTitle() {
        return "InMobi ad";
    }

    public String getAdDescription() {
        return "InMobi native ad";
    }

    public String getAdCtaText() {
        return "Install";
    }

    /** The stand-in has no icon to download. */
    public String getAdIconUrl() {
        return null;
    }

    /**
     * A new view each call, with convertView and parent ignored; the real SDK can reuse
     * convertView.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        View view = AdPlaceholder.bannerView(context, "InMobi", null);
        view.setMinimumWidth(width);
        AdPlaceholder.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression(InMobiNative.this);
                }
            }
        });
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
