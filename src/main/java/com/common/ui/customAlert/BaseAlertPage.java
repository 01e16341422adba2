/*
 * Adds a layout-resource page on top of BaseAlertDialog. createView inflates whatever getLayoutRes
 * returns, and a PageCallback receives item clicks and the dismiss event.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class BaseAlertPage extends BaseAlertDialog {

    protected WeakReference<Context> contextRef;
    protected PageCallback callback;

    public interface PageCallback {
        boolean itemClick(int clickId, int alertType);

        void viewDismiss();
    }

    /**
     * The Context is cast to Activity, so it must be one. The dismiss listener reads callback only
     * when the dialog is dismissed, which is why assigning callback after registering it still
     * works. setupDialog runs last, after callback is set.
     */
    public BaseAlertPage(Context context, PageCallback alertCallback) {
        super((Activity) context);
        contextRef = new WeakReference<>(context);
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                callback.viewDismiss();
            }
        });
        callback = alertCallback;
        setupDialog();
    }

    protected void setupDialog() {

    }

    /**
     * Returns 0 unless a subclass overrides it; createView inflates whatever id this returns.
     */
    protected int getLayoutRes() {
        return 0;
    }

    private View inflateView(Context context, int layout) {
        return View.inflate(context, layout, null);
    }

    /**
     * Falls back to portrait once the weakly held activity is gone.
     */
    protected int currentOrientation() {
        if (getActivity() == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return getActivity().getResources().getConfiguration().orientation;
    }

    @Override
    public View createView(Context context) {
        int layoutId = getLayoutRes();
        View view = inflateView(context, layoutId);
        return view;
    }
}
