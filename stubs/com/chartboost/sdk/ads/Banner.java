package com.chartboost.sdk.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import standin.AdPlaceholder;

/**
 * Stand-in for Chartboost's banner view (the SDK is not here). Cache reports it loaded once the
 * SDK has started; show puts a placeholder banner in the view, and the impression is recorded
 * when it is on screen; a tap is a click.
 */
public class Banner extends FrameLayout {
    /**
     * Only STANDARD exists in this stub, while the real BannerSize also offers MEDIUM and
     * LEADERBOARD.
     */
    public enum BannerSize {
        STANDARD
    }

    private final String location;
    private final BannerCallback callback;
    private boolean cached;

    /**
     * The size and mediation arguments are ignored: the placeholder fills its parent whatever
     * BannerSize is given, whereas the real banner takes the size's fixed dimensions.
     */
    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Object mediation) {
        super(context);
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (!Chartboost.isSdkStarted()) {
                    callback.onAdLoaded(new CacheEvent(location), new CacheError(CacheError.Code.SESSION_NOT_STARTED,
                            new IllegalStateException("Chartboost is not started")));
                    return;
                }
                cached = true;
                callback.onAdLoaded(new CacheEvent(location), null);
            }
        });
    }

    public void show() {
        ShowEvent event = new ShowEvent(location);
        if (!cached) {
            callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD, new IllegalStateException("no cached ad")));
            return;
        }
        cached = false;
        callback.onAdRequestedToShow(event);
        removeAllViews();
        View banner = AdPlaceholder.bannerView(getContext(), "Chartboost", new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClicked(new ClickEvent(location), null);
            }
        });
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onAdShown(event, null);
        AdPlaceholder.onFirstAttach(banner, new Runnable() {
            @Override
            public void run() {
                callback.onImpressionRecorded(new ImpressionEvent(location));
            }
        });
    }

    /** Takes the banner off the screen. */
    public void detach() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void clearCache() {
        cached = false;
    }
}
