package com.self.api.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.self.api.utils.ApiAdListener;

import standin.AdPlaceholder;

/**
 * Stand-in for the own-API ad SDK's banner view (the game maker's SDK is not here): load fills
 * the shared placeholder banner and reports it received and displayed (without a location id it
 * reports failed); a tap is a click; the close button (when shown) closes it.
 */
public class ApiBannerView extends FrameLayout {
    private ApiAdListener listener;
    private boolean showClose;
    private final String locationId;

    public ApiBannerView(Context context, int apiId, String appId, String locationId, ApiAdListener listener) {
        super(context);
        this.listener = listener;
        this.locationId = locationId;
    }

    public void setRotate(boolean rotate) {
    }

    public void showClose(boolean show) {
        this.showClose = show;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (locationId == null || locationId.isEmpty()) {
                    listener.onRecieveFailed(ApiBannerView.this, "locationId is empty");
                    return;
                }
                removeAllViews();
                addView(AdPlaceholder.bannerView(getContext(), "Api", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClicked(ApiBannerView.this);
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (showClose) {
                    TextView close = new TextView(getContext());
                    close.setText("X");
                    close.setPadding(16, 0, 16, 0);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onClosedAd(ApiBannerView.this);
                            }
                        }
                    });
                    addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                }
                listener.onRecieveSuccess(ApiBannerView.this);
                listener.onDisplayed(ApiBannerView.this);
            }
        });
    }

    public void onDestroy() {
        listener = null;
        removeAllViews();
    }
}
