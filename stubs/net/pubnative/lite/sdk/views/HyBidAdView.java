package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;

import standin.AdPlaceholder;

/**
 * Stand-in for HyBid's banner view (the SDK is not here). Once the SDK is initialised a load of a
 * zone reports the ad loaded; the placeholder banner goes in the view on load, or on show when
 * auto-show is off; the impression is reported when it is on screen and a tap is a click. The
 * stand-in holds no auction, so the bid points are 0.
 */
public class HyBidAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    private boolean autoShowOnLoad = true;
    private boolean loaded;
    private Listener listener;

    public HyBidAdView(Context context) {
        super(context);
    }

    public void setAutoShowOnLoad(boolean autoShow) {
        this.autoShowOnLoad = autoShow;
    }

    public void load(final String zoneId, Listener listener) {
        this.listener = listener;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (HyBidAdView.this.listener == null) {
                    return;
                }
                if (!HyBid.isInitialized() || TextUtils.isEmpty(zoneId)) {
                    HyBidAdView.this.listener.onAdLoadFailed(new IllegalStateException(
                            HyBid.isInitialized() ? "zone id is empty" : "HyBid is not initialized"));
                    return;
                }
                loaded = true;
                if (autoShowOnLoad) {
                    show();
                }
                HyBidAdView.this.listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        removeAllViews();
        View banner = AdPlaceholder.bannerView(getContext(), "HyBid", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.onFirstAttach(banner, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }
        });
    }

    public Integer getBidPoints() {
        return 0;
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
