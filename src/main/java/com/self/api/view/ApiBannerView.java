package com.self.api.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.self.api.utils.ApiAdListener;

/**
 * Own-API banner. The own ad server is not part of the tree, so load fills a plain placeholder
 * banner and reports success; a tap is a click; the close button (when shown) closes it.
 */
public class ApiBannerView extends FrameLayout {
    private final int apiId;
    private final String appId;
    private final String locationId;
    private ApiAdListener listener;
    private boolean rotate;
    private boolean showClose;

    public ApiBannerView(Context context, int apiId, String appId, String locationId, ApiAdListener listener) {
        super(context);
        this.apiId = apiId;
        this.appId = appId;
        this.locationId = locationId;
        this.listener = listener;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void showClose(boolean show) {
        this.showClose = show;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                removeAllViews();
                TextView body = new TextView(getContext());
                body.setText("Ad");
                body.setGravity(Gravity.CENTER);
                body.setBackgroundColor(Color.LTGRAY);
                body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClicked(ApiBannerView.this);
                        }
                    }
                });
                addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
