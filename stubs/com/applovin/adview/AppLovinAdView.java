package com.applovin.adview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.impl.sdk.ZoneAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import standin.AdPlaceholder;

/**
 * Stand-in for the AppLovin SDK's legacy banner view. A load puts a plain placeholder in the view
 * and reports it received (an empty zone id fails with -1); it reports displayed once the view is
 * on screen, and a tap on it as a click.
 */
public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;
    private boolean displayed;
    private boolean destroyed;

    /**
     * The size argument is ignored; the placeholder always fills the parent rather than taking the
     * banner size asked for.
     */
    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * No ad is fetched over the network as the SDK does; the next post builds a placeholder and
     * reports it received.
     */
    public void loadNextAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(zoneId)) {
                    if (loadListener != null) {
                        loadListener.failedToReceiveAd(-1);
                    }
                    return;
                }
                ad = new ZoneAd(zoneId);
                displayed = false;
                removeAllViews();
                addView(AdPlaceholder.bannerView(getContext(), "AppLovin", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.adClicked(ad);
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (loadListener != null) {
                    loadListener.adReceived(ad);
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
        if (ad != null && !displayed && isAttachedToWindow()) {
            displayed = true;
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loadListener = null;
        displayListener = null;
        clickListener = null;
        removeAllViews();
    }
}
