/*
 * Shows a full-screen overlay window that holds a reused content view, and plays an endless loop
 * animation on that content. show lazily builds a centered layout with a translucent black tint,
 * adds it through the WindowManager and starts the animation. The back key, or a touch release
 * when dismissOnTouch is set, calls removeOverlay. removeOverlay takes the window down, stops the
 * animation and detaches the content, so a later show can build a fresh layout around the same
 * content view. Errors in show and in both remove methods are swallowed.
 */
package ad.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public final class OverlayAdController {
    public final Context context;
    /**
     * Non-null only while an overlay has been built and not yet removed, which is what makes both
     * remove methods no-ops when called twice.
     */
    public OverlayLayout overlay;
    /**
     * Created once and reused across shows; it must have no parent before each new layout adds it.
     */
    public final OverlayContentView content;
    /**
     * Both flags must be set before show. focusable is read only when the window parameters are
     * built, and dismissOnTouch is read on each touch.
     */
    public boolean dismissOnTouch = true, focusable = true;

    public OverlayAdController(Context context) {
        this.context = context;
        content = new OverlayContentView(context);
    }

    public final class OverlayLayout extends LinearLayout {

        public OverlayLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Only the key code is checked, not the action, so both the down and up events of one
            // back press reach removeOverlay; the second call finds overlay null and does nothing.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                removeOverlay();
            }
            return super.dispatchKeyEvent(event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            if (dismissOnTouch) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    removeOverlay();
                }
            }
            // Always returns true, so every touch that reaches the layout is consumed, even when
            // dismissOnTouch is false.
            return true;
        }
    }

    public final void show() {
        try {
            // The layout is built only when none exists, so calling show again while attached
            // reuses the same view. The second addView then throws and is swallowed by the catch.
            if (overlay == null) {
                overlay = new OverlayLayout(context);
                overlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                overlay.setGravity(Gravity.CENTER);
                overlay.setBackgroundColor(Color.parseColor("#55000000"));
                overlay.addView(content);
            }

            // add entry
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // set attributes
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.format = PixelFormat.RGBA_8888;
            // Flags stay at the default when focusable, which lets the window take key focus and
            // receive the back key that dismisses it.
            if (!focusable) {
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            wm.addView(overlay, params);
            // 内容视图循环动画
            Animation animation = new OverlayContentAnimation(content);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1500L);
            animation.setRepeatCount(Animation.INFINITE);
            content.startAnimation(animation);
            NetAdSdkImpl.getInstance();
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
        }
    }

    public final void removeOverlay() {
        try {
            if (overlay != null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(overlay);
                // Stops the infinite animation and detaches the content, so the next show can add
                // the same content view to a new layout without a parent conflict.
                content.clearAnimation();
                overlay.removeView(content);
                overlay = null;
                NetAdSdkImpl.getInstance();
            }
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
        }
    }

    public final void removeOverlayImmediately() {
        try {
            if (overlay != null) {
                // Detaches the content before a synchronous window removal, keeping it free for
                // the next show.
                overlay.removeAllViews();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeViewImmediate(overlay);
                overlay = null;
                NetAdSdkImpl.getInstance();
            }
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
        }
    }
}
