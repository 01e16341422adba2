package com.common.route.upgrade;

import provider.BaseProvider;

import android.app.Activity;

/**
 * 强制更新
 */
public interface ForceUpdateProvider extends BaseProvider {
    /**
     * Interface fields are implicitly public static final, so this tag is shared by every
     * implementation.
     */
    String TAG = "COM-ForceUpdateProvider";

    /**
     * Tells whether the force-update dialog is on screen.
     */
    boolean isShowing();

    /**
     * Checks whether this version must be updated and shows the dialog if so; the callback gets
     * the result.
     */
    void startCheck(Activity activity, IUpgradeCallBack callBack);
}
