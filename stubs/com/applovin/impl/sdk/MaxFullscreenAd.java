package com.applovin.impl.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

import standin.AdPlaceholder;

/**
 * Part of the AppLovin SDK stand-in (not an SDK class): what MAX's interstitial, rewarded and
 * app-open ads share. A load reports a loaded ad on the main thread (an empty ad unit id fails
 * with no fill); a show puts up the placeholder dialog and reports displayed (with a zero-revenue
 * impression), clicked and hidden as the user acts; a rewarded ad is completed and rewarded when
 * the user closes it. A loaded ad is shown once.
 */
public class MaxFullscreenAd {
    private final String adUnitId;
    private final Context context;
    private final String title;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean loading;

    public MaxFullscreenAd(String adUnitId, Context context, String title) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.title = title;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Stored but never read here; MAX passes local extra parameters on to the network adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, StandInMaxAd.error(StandInMaxAd.NO_FILL, "No Fill"));
                    }
                    return;
                }
                ad = new StandInMaxAd(adUnitId, null);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public void showAd() {
        final MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        boolean ok = AdPlaceholder.showDialog(context, title, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdDisplayed(shown);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(shown);
                }
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onRewardedVideoStarted(shown);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(shown);
                }
            }

            @Override
            public void onClosed() {
                if (listener instanceof MaxRewardedAdListener) {
                    MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                    rewarded.onRewardedVideoCompleted(shown);
                    // Empty label and zero amount here; MAX rewards with the reward set for the ad
                    // unit.
                    rewarded.onUserRewarded(shown, StandInMaxAd.reward("", 0));
                }
                if (listener != null) {
                    listener.onAdHidden(shown);
                }
            }
        });
        if (!ok && listener != null) {
            listener.onAdDisplayFailed(shown, StandInMaxAd.error(-23, "No activity to show the ad on"));
        }
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ad = null;
    }
}
