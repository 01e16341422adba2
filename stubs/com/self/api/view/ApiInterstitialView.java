package com.self.api.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.self.api.utils.ApiAdListener;

import standin.AdPlaceholder;

/**
 * Stand-in for the own-API ad SDK's interstitial (the game maker's SDK is not here): a
 * full-screen view the adapter adds to its activity. Load readies it (without a location id it
 * reports failed); show fills it with the shared placeholder and reports it displayed; a tap is
 * a click; the close button removes it and reports closed.
 */
public class ApiInterstitialView extends FrameLayout {
    private ApiAdListener listener;
    private boolean loaded;
    private int closePosition;
    private int closeWidth;
    private final String locationId;

    public ApiInterstitialView(Context context, int apiId, String appId, String locationId, ApiAdListener listener) {
        super(context);
        this.listener = listener;
        this.locationId = locationId;
        setClickable(true);
    }

    public void setRotate(boolean rotate) {
    }

    // 关闭按钮位置 (0 右上, 1 左上) 与宽度 (px, 0 为默认)
    public void setClsBtn(int position, int width) {
        this.closePosition = position;
        this.closeWidth = width;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (locationId == null || locationId.isEmpty()) {
                    if (listener != null) {
                        listener.onRecieveFailed(ApiInterstitialView.this, "locationId is empty");
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRecieveSuccess(ApiInterstitialView.this);
                }
            }
        });
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        removeAllViews();
        addView(AdPlaceholder.bannerView(getContext(), "Api", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(ApiInterstitialView.this);
                }
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setGravity(Gravity.CENTER);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(ApiInterstitialView.this);
                }
                if (listener != null) {
                    listener.onClosedAd(ApiInterstitialView.this);
                }
            }
        });
        int size = closeWidth > 0 ? closeWidth : LayoutParams.WRAP_CONTENT;
        int gravity = (closePosition == 1 ? Gravity.START : Gravity.END) | Gravity.TOP;
        addView(close, new LayoutParams(size, size, gravity));
        if (listener != null) {
            listener.onDisplayed(this);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
