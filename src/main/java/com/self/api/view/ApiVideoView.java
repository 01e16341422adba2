package com.self.api.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.self.api.utils.ApiAdListener;

/**
 * Own-API rewarded video. The own ad server is not part of the tree, so load readies a plain
 * placeholder; show opens it full screen (displayed; a tap is a click); closing it completes the
 * video, then reports closed.
 */
public class ApiVideoView {
    private final Context context;
    private final int apiId;
    private final String appId;
    private final String locationId;
    private final ApiAdListener listener;
    private boolean loaded;

    public ApiVideoView(Context context, int apiId, String appId, String locationId, ApiAdListener listener) {
        this.context = context;
        this.apiId = apiId;
        this.appId = appId;
        this.locationId = locationId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRecieveSuccess(null);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(context);
        final TextView body = new TextView(context);
        body.setText("Video ad");
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(body);
            }
        });
        layout.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(40, 40, 40, 40);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onCompleted(body);
                listener.onClosedAd(body);
            }
        });
        dialog.show();
        listener.onDisplayed(body);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
