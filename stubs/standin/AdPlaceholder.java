package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the ad network stand-ins in stubs/ (Mintegral, Vungle, Chartboost, Helium, Bigo,
 * InMobi, Five, myTarget, HyBid, Fyber): the plain placeholder that a stand-in SDK shows where the
 * real SDK would show an ad, and the main-thread posting its callbacks go through. No ad is
 * fetched from anywhere.
 */
public final class AdPlaceholder {
    /** How long a placeholder "video" plays before it counts as watched to the end. */
    public static final long PLAY_MS = 3000;

    /** What the user does with a full-screen placeholder. */
    public interface Events {
        void onShown();

        void onClicked();

        /** A video placeholder stayed open for {@link #PLAY_MS}. */
        void onCompleted();

        void onClosed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Activity resumed;
    private static boolean watching;

    private AdPlaceholder() {
    }

    /** Runs r on the main thread later, as an SDK callback arrives. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Starts following the app's activities (from the SDK's init), so that an SDK that is given no
     * Activity can still find the one in front to show a full-screen placeholder over.
     */
    public static void watch(Context context) {
        if (context instanceof Activity) {
            resumed = (Activity) context;
        }
        if (watching || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        watching = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        resumed = activity;
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (resumed == activity) {
                            resumed = null;
                        }
                    }
                });
    }

    /** The Activity to show over: the given context if it is one, else the last resumed one. */
    public static Activity activityOf(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        watch(context);
        return resumed;
    }

    /**
     * Shows a full-screen placeholder over the activity: a tap on it is a click, the close button
     * or Back closes it. A video completes after {@link #PLAY_MS} if it is still open.
     *
     * @return false if there is no live Activity to show it in (nothing is reported then)
     */
    public static boolean showFullScreen(Context context, String label, boolean video, final Events events) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView body = new TextView(activity);
        body.setText(label + (video ? " video ad" : " ad"));
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClicked();
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("X");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        final boolean[] done = {false};
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    events.onCompleted();
                }
            }
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(complete);
            events.onClosed();
        });
        dialog.show();
        events.onShown();
        if (video) {
            MAIN.postDelayed(complete, PLAY_MS);
        }
        return true;
    }

    /** A banner-sized placeholder: a grey box that names the network; a tap is a click (if given). */
    public static View bannerView(Context context, String label, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(label + " ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    /** Runs r once, when the view is first attached to a window (the banner is on screen). */
    public static void onFirstAttach(View view, final Runnable r) {
        if (view.isAttachedToWindow()) {
            r.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
