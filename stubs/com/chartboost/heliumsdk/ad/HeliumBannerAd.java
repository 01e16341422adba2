package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import standin.AdPlaceholder;

/**
 * Stand-in for Helium's banner view (the SDK is not here). A load (once the SDK has started)
 * puts a placeholder banner in the view and reports it cached with the winning-bid info; the
 * impression is recorded when it is on screen and a tap is a click.
 */
public class HeliumBannerAd extends FrameLayout {
    public enum HeliumBannerSize {
        STANDARD
    }

    private final String placementName;
    private HeliumBannerAdListener listener;

    public HeliumBannerAd(Context context, String placementName, HeliumBannerSize size, HeliumBannerAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!HeliumSdk.isStarted()) {
                    listener.onAdCached(placementName, "", WinningBid.info(),
                            new ChartboostMediationAdException("Helium is not started"));
                    return;
                }
                removeAllViews();
                View banner = AdPlaceholder.bannerView(getContext(), "Helium", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(placementName);
                        }
                    }
                });
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdPlaceholder.onFirstAttach(banner, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdImpressionRecorded(placementName);
                        }
                    }
                });
                listener.onAdCached(placementName, WinningBid.loadId(), WinningBid.info(), null);
            }
        });
    }

    public void clearAd() {
        removeAllViews();
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
