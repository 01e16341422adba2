/*
 * Holds one LevelPlay listener. A load posts to the main thread and, unless the banner is
 * destroyed, replaces its children with a placeholder whose taps report clicks; the placement name
 * is ignored.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import standin.AdPlaceholder;

/**
 * Stand-in for IronSource LevelPlay's banner view. Loaded through IronSource.loadBanner, it shows a
 * plain placeholder and reports loaded, and a tap as a click.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    void load(final String placementName) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                final AdInfo info = new AdInfo("banner");
                removeAllViews();
                addView(AdPlaceholder.bannerView(getContext(), "IronSource", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(info);
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(info);
            }
        });
    }

    void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
