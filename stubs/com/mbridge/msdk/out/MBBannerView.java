package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for Mintegral's banner view (the SDK is not here). A load (or a load from a bid
 * token) puts a placeholder banner in the view and reports it loaded; it fails without a unit id
 * or token. The impression is reported when the banner is on screen, a tap is a click, and with
 * the close button allowed a close removes it. There is no auto refresh.
 */
public class MBBannerView extends RelativeLayout {
    private String placementId;
    private String unitId;
    private boolean allowClose;
    private BannerAdListener listener;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
    }

    /**
     * The size is ignored: the placeholder fills this view, where Mintegral sizes the banner from
     * it.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowClose = allow;
    }

    /** No auto refresh in the stand-in; 0 (off) is what callers set. */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        fill(unitId);
    }

    public void loadFromBid(String token) {
        fill(TextUtils.isEmpty(token) ? null : unitId);
    }

    private void fill(final String unit) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                final MBridgeIds ids = new MBridgeIds(placementId, unitId);
                if (TextUtils.isEmpty(unit)) {
                    listener.onLoadFailed(ids, "unit id or bid token is empty");
                    return;
                }
                removeAllViews();
                View banner = AdPlaceholder.bannerView(getContext(), "Mintegral", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(ids);
                        }
                    }
                });
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (allowClose) {
                    Button close = new Button(getContext());
                    close.setText("X");
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllViews();
                            if (listener != null) {
                                listener.onCloseBanner(ids);
                            }
                        }
                    });
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(ALIGN_PARENT_END);
                    addView(close, lp);
                }
                AdPlaceholder.onFirstAttach(banner, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLogImpression(ids);
                        }
                    }
                });
                listener.onLoadSuccessed(ids);
            }
        });
    }

    public void release() {
        released = true;
        removeAllViews();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
