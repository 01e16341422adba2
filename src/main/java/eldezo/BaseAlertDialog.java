/*
 * Base for dialogs built on a plain Dialog. The constructor hides the title, clears padding, sets
 * the window width from the subclass's DialogSize with a wrapped height, installs the subclass's
 * content view and applies its cancel rules. The activity is held weakly and exposed through
 * getActivity. show and dismiss forward to the dialog, and setOnDismissListener routes dismissal
 * to a DismissCallback.
 */
package eldezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public abstract class BaseAlertDialog {
    protected Dialog dialog;
    private DismissCallback dismissCallback;
    protected WeakReference<Activity> activityRef;

    /**
     * The constructor calls getDialogSize, createView and the cancel flags before any subclass
     * constructor body or field initializer runs. Overrides must therefore rely only on state set
     * here, such as the activity reference.
     */
    public BaseAlertDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // requestWindowFeature must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        DialogSize dialogSize = getDialogSize();
        params.width = dialogSize.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setContentView(inflateContent(activity));
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
        // A transparent window background lets the content's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected abstract DialogSize getDialogSize();


    public abstract View createView(Context context);

    public  static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public  static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    protected View inflateContent(Context context) {
        return createView(context);
    }

    /**
     * By default the dialog can't be dismissed by an outside touch or the back key; subclasses
     * override these.
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    protected boolean isCancelable() {
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null once the activity has been garbage-collected.
     */
    public Activity getActivity() {

        if(activityRef!= null){
            return activityRef.get();
        }

        return null;
    }

    /**
     * Skips the call when the dialog is already showing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Replaces any earlier callback and listener.
     */
    public void setOnDismissListener(DismissCallback callback) {
        this.dismissCallback = callback;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissCallback.onDismiss();
            }
        });
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * The constructor reads only the width; the window height comes from WRAP_CONTENT.
     */
    public final class DialogSize {
        private final int width;
        private final int height;

        public DialogSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public int getWidth() {
            return width;
        }
    }
}
