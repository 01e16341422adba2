/*
 * Detects the soft keyboard by watching global layout passes of the activity's content view and
 * comparing the bottom edge of the visible window frame between passes. The constructor switches
 * the window to adjust-resize so that the frame shrinks when the keyboard opens. Callers set a
 * listener, then call addListener, and call removeListener to detach. A shrink larger than a
 * quarter of the screen height counts as the keyboard, a smaller one as the navigation bar, and
 * any growth counts as the keyboard hiding.
 */
package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;

public class KeyboardHeightHelper {
    private Activity activity;
    /**
     * -1 means no layout pass has been seen yet, so the first pass only records a baseline.
     */
    private int lastVisibleBottom = -1;
    private KeyboardStatusListener listener;


    private int keyboardHeight = 0;
    private int navigationBarHeight = 0;
    /**
     * State 1 means "shown" was reported without a navigation bar height, so a later navigation
     * bar shrink reports again with the sum; 2 means the final height was reported.
     */
    private int notifyStatus = 0; //0,none; 1:show, 2:real show

    public interface KeyboardStatusListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public KeyboardHeightHelper(Activity activity) {
        this.activity = activity;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Type 0 means the keyboard was just measured and type 1 the navigation bar. With keyboard
     * first: 800 gives state 1 and reports 800, then a 120 bar gives state 2 and reports 920. With
     * the bar first, state 0 ignores it, and the keyboard then reports the sum directly.
     */
    private void notifyKeyboardStatus(int type, int keyboardHeight, int navigationBarHeight) {
        UserApp.LogD("COM-KeyboardHelper", "type:" + type + ",KeyboardHeight:" + keyboardHeight + ",navigationBarHeight:" + navigationBarHeight + ",mKeyBoardHeightNotifyStatus:" + notifyStatus);
        if (listener == null) return;
        if (type == 0) {
            if (navigationBarHeight == 0) {
                notifyStatus = 1;
            } else {
                notifyStatus = 2;  //real show
            }
            listener.onKeyboardShown(keyboardHeight + navigationBarHeight);
        } else {
            if (notifyStatus == 1) {
                notifyStatus = 2;  //real show
                listener.onKeyboardShown(keyboardHeight + navigationBarHeight);
            }
        }
    }



    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int visibleBottom = r.bottom;
            // Example: with a screen height of 2400 the cut is 600, so a 150 shrink is taken as
            // the navigation bar and a 900 shrink as the keyboard.
            if (lastVisibleBottom != -1 && lastVisibleBottom != visibleBottom) {
                if (visibleBottom < lastVisibleBottom) {
                    int height = lastVisibleBottom - visibleBottom;
                    if (listener != null) {
                        if (height <= CommonUtil.getScreenHeight(activity) / 4f) {
                            navigationBarHeight = height;
                            notifyKeyboardStatus(1, keyboardHeight, navigationBarHeight);
                        } else {
                            keyboardHeight = height;
                            notifyKeyboardStatus(0, keyboardHeight, navigationBarHeight);
                        }
                    }
                } else {
                    // The hidden event gets the last keyboard height before every stored value is
                    // reset for the next show.
                    if (listener != null) {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                    navigationBarHeight = 0;
                    keyboardHeight = 0;
                    notifyStatus = 0;
                }
            }
            // The baseline is updated on every pass, including the first and passes where nothing
            // changed.
            lastVisibleBottom = visibleBottom;
        }
    };

    public void removeListener() {
        View content = activity.findViewById(android.R.id.content);
        // Before API 16 only the older-named removal method exists.
        if (Build.VERSION.SDK_INT < 16) {
            content.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


    public void addListener() {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyboardStatusChangeListener(KeyboardStatusListener listener) {
        this.listener = listener;
    }
}
