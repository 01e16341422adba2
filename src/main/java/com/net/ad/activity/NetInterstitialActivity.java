/*
 * Shows an HTML ad in a full-screen WebView with a close label on top. The ad comes from the
 * intent, and the listener is looked up by the ad's title. Show is reported once the layout is
 * set, and close is reported from onDestroy.
 */
package com.net.ad.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.net.AdResponse;
import ad.net.AdShowRegistry;
import ad.net.VideoAdListener;

/**
 * Shows an H5 offer ("videoData" AdResponse extra) full screen with a close button.
 */
public class NetInterstitialActivity extends Activity {
    private VideoAdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdResponse adData = getIntent().getParcelableExtra("videoData");
        // advertiser.content is the page, so without it the activity ends at once. No listener has
        // been fetched yet, so nothing is reported.
        if (adData == null || adData.advertiser == null) {
            finish();
            return;
        }
        adListener = AdShowRegistry.getInstance().get(adData.title);
        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.loadDataWithBaseURL(null, adData.advertiser.content, "text/html", "utf-8", null);
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(this);
        close.setText("X");
        close.setTextColor(Color.GRAY);
        close.setPadding(40, 40, 40, 40);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the WebView, so FrameLayout draws it above the page; -2 means wrap content.
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        setContentView(root);
        if (adListener != null) {
            adListener.onVideoAdPlayShow();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs however the activity ends, including the back key, not only through the close
        // label.
        if (adListener != null) {
            adListener.onVideoAdClosed();
        }
        super.onDestroy();
    }
}
