package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for Vungle's banner view (the SDK is not here): a placeholder banner that reports
 * start and viewed when it is on screen, a click when tapped and the end when destroyed.
 */
public class VungleBanner extends RelativeLayout {
    private final String placementId;
    private PlayAdCallback callback;
    private boolean clicked;

    VungleBanner(Context context, final String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        // The banner is a placeholder view here, unlike Vungle, which shows the creative of the
        // cached ad.
        View banner = AdPlaceholder.bannerView(context, "Vungle", new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                if (VungleBanner.this.callback != null) {
                    VungleBanner.this.callback.onAdClick(placementId);
                }
            }
        });
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.onFirstAttach(this, new Runnable() {
            @Override
            public void run() {
                if (VungleBanner.this.callback != null) {
                    VungleBanner.this.callback.creativeId("placeholder");
                    VungleBanner.this.callback.onAdStart(placementId);
                    VungleBanner.this.callback.onAdViewed(placementId);
                }
            }
        });
    }

    public void destroyAd() {
        removeAllViews();
        PlayAdCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onAdEnd(placementId, false, clicked);
            cb.onAdEnd(placementId);
        }
    }
}
