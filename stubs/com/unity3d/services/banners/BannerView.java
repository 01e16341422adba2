package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for Unity Ads' banner view. A load puts a plain placeholder in the view and reports it
 * loaded on the main thread (an empty placement id fails); a tap is a click.
 */
public class BannerView extends RelativeLayout {
    private final String placementId;
    private IListener listener;
    private boolean destroyed;

    /**
     * The size is ignored here and the placeholder fills whatever layout the view is given; Unity
     * Ads sizes the banner to it.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set nothing is loaded here, while Unity Ads still fills the
                // banner.
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("Placement id is empty"));
                    return;
                }
                removeAllViews();
                addView(AdPlaceholder.bannerView(getContext(), "Unity", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerClick(BannerView.this);
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded(BannerView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    /** The SDK's empty implementation of IListener. */
    public static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }
}
