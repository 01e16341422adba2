/*
 * Base for full-screen, borderless alert dialogs. The constructor builds one Android Dialog with
 * no title, zero padding, immersive full-screen flags and a transparent background, then asks the
 * subclass for its content view. Subclass hooks for support, content and cancel behaviour run
 * inside this constructor, before any subclass fields are assigned. The activity is held only
 * weakly, while show, dismiss and setOnDismissListener all act on the Dialog created here.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.gdpr.R;

import java.lang.ref.WeakReference;

/** @noinspection SameParameterValue*/
public abstract class BaseAlertDialog {
    public static final class AlertResult {

    }

    /**
     * Weak so that this object does not keep the activity alive; getActivity returns null once the
     * activity has been collected.
     */
    protected WeakReference<Activity> activityRef;
    protected Dialog dialog;

    public BaseAlertDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        dialog = new Dialog(activity);
        //去掉dialog的标题，需要在setContentView()之前
        Window win = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog边距
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // isSupported is checked before any layout work. When it returns false, createResult runs
        // and throw null raises a NullPointerException, so construction never completes.
        if(!isSupported()){
            createResult();
            throw null;
        }
        // Both dimensions fill the screen, but the values only take effect at the setAttributes
        // call further down.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= 21) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        }
        // On API 28 and above the window may extend into display-cutout areas on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        win.setWindowAnimations(R.style.DialogNoAnimation);
        //设置window属性
        win.setAttributes(lp);
        // Subclass content is created here, during the base constructor.
        View view = createContentView(activity);
        dialog.setContentView(view);
        // Both hooks default to false, so unless a subclass overrides them the dialog ignores
        // outside touches and the back key.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelableOnBack());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected abstract AlertResult createResult();

    protected View createContentView(Context ctx) {
        return createView(ctx);
    }

    public abstract boolean isSupported();

    public abstract View createView(Context ctx);

    protected boolean isCanceledOnTouchOutside(){
        return false;
    }

    protected boolean isCancelableOnBack(){
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected Activity getActivity() {
        if(activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Skips the call while the dialog is already visible, so repeated calls show it only once.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    /**
     * Replaces any dismiss listener already on the dialog. The field is read at dismissal time, so
     * the most recently set listener is the one called.
     */
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseAlertDialog.this.dismissListener.onDismiss();
            }
        });
    }
}
