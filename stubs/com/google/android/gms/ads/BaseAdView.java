package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. A load fills it with a plain placeholder;
 * the impression (with a zero paid event) is reported once the loaded view is on screen, and a tap
 * on it is reported as a click that opens and, there being no landing page, closes at once.
 */
public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean impressionPending;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // Unlike the SDK, which throws IllegalStateException when the ad size or unit id
                // is unset at load, this stub reports a load failure.
                if (TextUtils.isEmpty(adUnitId) || adSize == null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1,
                                "Invalid request: ad unit id and ad size must be set.", AdError.SDK_DOMAIN));
                    }
                    return;
                }
                removeAllViews();
                View ad = AdPlaceholder.bannerView(getContext(), "AdMob " + adSize, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                            adListener.onAdOpened();
                            adListener.onAdClosed();
                        }
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
                responseInfo = new ResponseInfo();
                impressionPending = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                checkImpression();
            }
        });
    }

    /** No refresh timer runs in the stand-in, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        impressionPending = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkImpression();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkImpression();
    }

    private void checkImpression() {
        if (!impressionPending || destroyed || !isShown()) {
            return;
        }
        impressionPending = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(0, 0));
        }
    }
}
