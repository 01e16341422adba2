/*
 * A load posts to the main thread, shows a placeholder and marks the banner loaded. reportShown
 * then fires onBannerAdShown once per load, either at load time or on the first later attach to a
 * window, whichever finds the banner attached.
 */
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;

import standin.AdPlaceholder;

/**
 * Stand-in for IronSource's demand-only banner view. Loaded through
 * IronSource.loadISDemandOnlyBanner, it shows a plain placeholder, reports loaded, shown once on
 * screen, and a tap as a click.
 */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private ISDemandOnlyBannerListener listener;
    private String instanceId;
    private boolean loaded;
    private boolean shown;

    public ISDemandOnlyBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    /** The stand-in's load (called by IronSource.loadISDemandOnlyBanner); an empty id has no ads. */
    public void load(final String id) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                instanceId = id;
                if (TextUtils.isEmpty(id)) {
                    if (listener != null) {
                        listener.onBannerAdLoadFailed(id, new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                    }
                    return;
                }
                removeAllViews();
                addView(AdPlaceholder.bannerView(getContext(), "IronSource", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerAdClicked(instanceId);
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loaded = true;
                shown = false;
                if (listener != null) {
                    listener.onBannerAdLoaded(id);
                }
                reportShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (loaded && !shown && isAttachedToWindow()) {
            shown = true;
            if (listener != null) {
                listener.onBannerAdShown(instanceId);
            }
        }
    }
}
