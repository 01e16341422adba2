package com.five_corp.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for Five's banner view (the SDK is not here). Once the SDK is initialised a load of a
 * slot puts a placeholder banner in the view and reports it loaded; start and impression are
 * reported when it is on screen, and a tap is a click.
 */
public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewListener;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
        setMinimumWidth(width);
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setViewEventListener(FiveAdViewEventListener listener) {
        this.viewListener = listener;
    }

    public void loadAdAsync() {
        // Unlike the Five SDK, which fetches an ad from its servers, this stub never uses the
        // network: once FiveAd is initialised and the slot id is non-empty, it always reports a
        // load and shows a local placeholder banner.
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                if (!FiveAd.isInitialized() || TextUtils.isEmpty(slotId)) {
                    loadListener.onFiveAdLoadError(FiveAdCustomLayout.this,
                            FiveAd.isInitialized() ? FiveAdErrorCode.BAD_SLOT_ID : FiveAdErrorCode.INVALID_STATE);
                    return;
                }
                removeAllViews();
                View banner = AdPlaceholder.bannerView(getContext(), "Five", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewListener != null) {
                            viewListener.onFiveAdClick(FiveAdCustomLayout.this);
                        }
                    }
                });
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdPlaceholder.onFirstAttach(banner, new Runnable() {
                    @Override
                    public void run() {
                        if (viewListener != null) {
                            viewListener.onFiveAdStart(FiveAdCustomLayout.this);
                            viewListener.onFiveAdImpression(FiveAdCustomLayout.this);
                        }
                    }
                });
                loadListener.onFiveAdLoad(FiveAdCustomLayout.this);
            }
        });
    }
}
