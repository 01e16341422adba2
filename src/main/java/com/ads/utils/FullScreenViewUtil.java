/*
 * Lays a full-screen RelativeLayout over the current Activity's content to catch touches while an
 * ad is shown. For the first 5000 ms the overlay consumes every touch. After that, each touch
 * calls the OnTouchCloseListener while the overlay is still attached. Because that listener
 * returns false, the touch then passes on to the views below. Both add and remove do their view
 * work on the UI thread through the stored Activity, and adding again first removes the current
 * overlay.
 */
package com.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FullScreenViewUtil {
    private static final String TAG = "FullScreenViewUtil  ";
    private Context mContext;
    /**
     * The overlay currently attached, or null after a removal that detached it from its parent.
     */
    private RelativeLayout fullScreenView;
    private static FullScreenViewUtil instance;
    /**
     * Created lazily inside a UI-thread runnable, so it posts to the main looper.
     */
    private Handler mHandler;

    private FullScreenViewUtil(Context context) {
        mContext = context;
    }

    /**
     * The context passed on the latest call with a non-null argument is kept and used by every
     * method. It must be an Activity, since every method casts it.
     */
    public static FullScreenViewUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (FullScreenViewUtil.class) {
                if (instance == null) {
                    instance = new FullScreenViewUtil(context);
                }
            }
        }
        if (context != null) {
            instance.mContext = context;
        }
        return instance;
    }

    public void addFullScreenView(final OnTouchCloseListener listener) {
        if (mContext == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (fullScreenView != null) {
                    // runOnUiThread called from the UI thread runs the removal at once, so the old
                    // overlay is detached before the field is replaced.
                    removeFullScreenView();
                }
                fullScreenView = new RelativeLayout(mContext);
                // Swallow all touches until the delayed listener below takes over
                fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ((Activity) mContext).addContentView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The runnable reads the field when it fires. After 5000 ms it installs the close
                // listener on whichever overlay is current then, and does nothing if that overlay
                // was removed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fullScreenView != null) {
                            fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (fullScreenView != null && fullScreenView.getParent() != null) {
                                        listener.onTouchCloseAd();
                                    }
                                    // Returning false lets the touch reach the views below the
                                    // overlay.
                                    return false;
                                }
                            });
                        }
                    }
                }, 5000);
            }
        });

    }

    public void removeFullScreenView() {
        if (mContext == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is cleared only when the overlay is removed from a ViewGroup parent.
                // An overlay with no parent stays in the field.
                if (fullScreenView != null) {
                    if (fullScreenView.getParent() != null) {
                        if (fullScreenView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
                            fullScreenView = null;
                        }
                    }
                }
            }
        });
    }


    public interface OnTouchCloseListener {
        void onTouchCloseAd();
    }
}
