package pubmatic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pubmatic.sdk.common.POBError;

/**
 * Stand-in for PubMatic's interstitial ad (POBInterstitial, under the package name the code uses;
 * the SDK is not here). A load reports received; show opens a plain full-screen placeholder
 * (opened; a tap is a click; closing it reports closed).
 */
public class PubmaticInterstitial {
    private final Context context;
    private PubmaticInterstitialListener listener;
    private boolean ready;
    private Dialog dialog;

    public PubmaticInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        this.context = context;
    }

    public void setListener(PubmaticInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdReceived(PubmaticInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onAdFailedToShow(this, new POBError(2001, "Ad is not ready"));
            }
            return;
        }
        ready = false;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText("PubMatic interstitial");
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(PubmaticInterstitial.this);
                }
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
                if (listener != null) {
                    listener.onAdClosed(PubmaticInterstitial.this);
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdOpened(this);
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract static class PubmaticInterstitialListener {
        public void onAdReceived(PubmaticInterstitial ad) {
        }

        public void onAdFailedToLoad(PubmaticInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(PubmaticInterstitial ad, POBError error) {
        }

        public void onAppLeaving(PubmaticInterstitial ad) {
        }

        public void onAdOpened(PubmaticInterstitial ad) {
        }

        public void onAdClosed(PubmaticInterstitial ad) {
        }

        public void onAdClicked(PubmaticInterstitial ad) {
        }

        public void onAdExpired(PubmaticInterstitial ad) {
        }
    }
}
