package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

import standin.AdPlaceholder;

/**
 * Stand-in for Fyber's banner unit controller (the SDK is not here): binding puts a 320x50 dp
 * placeholder banner in the container; the impression is reported when it is on screen and a tap
 * is a click. Content sizes are in pixels.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private InneractiveAdViewEventsListener listener;
    private float density;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup container) {
        density = container.getResources().getDisplayMetrics().density;
        View banner = AdPlaceholder.bannerView(container.getContext(), "Fyber", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(spot);
                }
            }
        });
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(getAdContentWidth(), getAdContentHeight()));
        AdPlaceholder.onFirstAttach(banner, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression(spot);
                }
            }
        });
    }

    public int getAdContentWidth() {
        return Math.round(WIDTH_DP * density);
    }

    public int getAdContentHeight() {
        return Math.round(HEIGHT_DP * density);
    }
}
