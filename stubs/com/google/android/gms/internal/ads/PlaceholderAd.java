package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's internal full-screen renderer (not an SDK API): shows a
 * plain placeholder dialog for an interstitial, rewarded or app-open ad and reports what the user
 * does with it. A rewarded placeholder "plays" for a while; it completes only if the user waits.
 */
public final class PlaceholderAd {

    /** What the placeholder tells the ad object. */
    public interface Events {
        void onShown();

        void onClicked();

        void onCompleted();

        void onClosed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** SDK callbacks come on the main thread, after the call that started them returns. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Shows the placeholder over the activity. playMillis > 0 makes it a video that completes
     * after that time. Returns false when there is no live activity to show on.
     */
    public static boolean show(Activity activity, String label, long playMillis, final Events events) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(activity);
        title.setText(label);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Button open = new Button(activity);
        open.setText("Learn more");
        open.setOnClickListener(v -> events.onClicked());
        root.addView(open);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable complete = events::onCompleted;
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(complete);
            events.onClosed();
        });
        dialog.show();
        events.onShown();
        if (playMillis > 0) {
            MAIN.postDelayed(complete, playMillis);
        }
        return true;
    }
}
