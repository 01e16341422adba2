package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

import standin.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pangle's banner ad. A load reports a banner on the main thread whose view is a
 * plain placeholder (made with the context the SDK was initialised with; no context or an empty
 * slot id fails with no fill). It reports shown once the view is on screen, and a tap as a click.
 */
public class PAGBannerAd {
    private final FrameLayout bannerView;
    private PAGBannerAdInteractionListener interactionListener;
    private boolean showed;

    private PAGBannerAd(Context context) {
        bannerView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!showed) {
                    showed = true;
                    if (interactionListener != null) {
                        interactionListener.onAdShowed();
                    }
                }
            }
        };
        bannerView.addView(AdPlaceholder.bannerView(context, "Pangle", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }
        }), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void loadAd(final String slotId, PAGBannerRequest request, final PAGBannerAdLoadListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Context context = PAGFullScreenAd.getApplicationContext();
                if (TextUtils.isEmpty(slotId) || context == null) {
                    listener.onError(PAGFullScreenAd.NO_FILL, "no ad");
                    return;
                }
                listener.onAdLoaded(new PAGBannerAd(context));
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** No price is bid: the stand-in serves no bidding demand. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", 0d);
        return info;
    }

    public void destroy() {
        interactionListener = null;
        bannerView.removeAllViews();
    }
}
