package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Part of the IronSource mediation SDK stand-in (not an SDK class): the placeholder that the stand-in's ads
 * show in place of a creative. A full-screen ad is a plain dialog ("Open ad" counts as a click,
 * "Close" or back closes it); a banner is a plain text view that counts a tap as a
 * click. Callbacks run on the main thread, as the SDK's do.
 */
public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What the user did with a full-screen placeholder. */
    public interface Events {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private StandInAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Shows the dialog; false (and nothing shown) when there is no live activity to show it on. */
    public static boolean showFullscreen(Context context, final String title, final Events events) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        final Activity activity = (Activity) context;
        post(new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage("Test ad")
                        .setPositiveButton("Open ad", null)
                        .setNegativeButton("Close", null)
                        .create();
                final boolean[] closed = {false};
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                events.onClicked();
                            }
                        });
                        events.onShown();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!closed[0]) {
                            closed[0] = true;
                            events.onClosed();
                        }
                    }
                });
                dialog.show();
            }
        });
        return true;
    }

    /** A plain banner-sized view; a tap runs onClick. */
    public static TextView placeholderView(Context context, String text, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }
}
