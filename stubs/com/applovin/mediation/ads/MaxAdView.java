package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.impl.sdk.StandInMaxAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import standin.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX's banner view. A load puts a plain placeholder in the view and reports
 * it loaded (an empty ad unit id fails with no fill); it reports displayed, with a zero-revenue
 * impression, once the view is on screen, and a tap as a click. The placeholder never changes, so
 * auto refresh only keeps its on/off state.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    /**
     * These extras are stored but never read, so keys that MAX acts on, such as adaptive_banner,
     * change nothing here.
     */
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean displayed;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, StandInMaxAd.error(StandInMaxAd.NO_FILL, "No Fill"));
                    }
                    return;
                }
                ad = new StandInMaxAd(adUnitId, null);
                displayed = false;
                removeAllViews();
                addView(AdPlaceholder.bannerView(getContext(), "AppLovin MAX", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(ad);
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                reportDisplayed();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportDisplayed();
    }

    private void reportDisplayed() {
        if (ad == null || displayed || !isAttachedToWindow()) {
            return;
        }
        displayed = true;
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /**
     * Unlike a destroyed MAX banner view, which stays inert, this one can still report displayed
     * when it is attached after a load. That load can still run if it was posted before destroy,
     * because the destroyed check sits inside the posted task.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        ad = null;
    }
}
