/*
 * Wraps the age gate used before showing ads. A user is restricted when AgeDialogShower disallows
 * them. The "child_directed_return" online parameter is fetched once and cached for the rest of
 * the process. showAgeDialog shows at most one dialog at a time and answers every other case at
 * once with (true, false).
 */
package com.ads.utils;

import android.app.Activity;
import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.route.age.ShowAgeCallBack;

import app.bridge.AgeDialogShower;

public class AgeRestrictionUtil {
    private static final String ONLINE_PARAM_KEY = "child_directed_return";
    private static final String CANNOT_RETURN_AGE = "1";
    private static final String SHOW_DIALOG_BY_AD = "1";
    private static volatile boolean sAlreadyGetOnlineParam = false;
    private static volatile String sOnlineParam = "";
    private static volatile boolean sIsShowing = false;

    public static boolean isAgeRestrictedUser() {
        boolean showAge = AgeDialogShower.isAgeAllowed();
        return !showAge;
    }

    /**
     * Returns false only when the parameter is exactly "1"; a null or any other value allows
     * returning.
     */
    public static boolean canReturnAge() {
        boolean cannotReturnAge = CANNOT_RETURN_AGE.equals(getChildDirectedOnlineParam());
        return !cannotReturnAge;
    }

    /**
     * The first value fetched is kept, so later online changes are not seen until the process
     * restarts.
     */
    public static String getChildDirectedOnlineParam() {
        if (!sAlreadyGetOnlineParam) {
            sOnlineParam = BaseActivityHelper.getOnlineConfigParams(ONLINE_PARAM_KEY);
            sAlreadyGetOnlineParam = true;
        }
        return sOnlineParam;
    }


    public static void showAgeDialog(Context context, AgeDialogCallback callback) {
        if (AdTestUtil.isOpenAdsTest) {
            callback.showFinish(true, false);
            return;
        }
        // A call made while a dialog is showing, or with a non-Activity context, gets (true,
        // false) without a dialog.
        if (context instanceof Activity && !sIsShowing) {
            sIsShowing = true;
            AgeDialogShower.showAgeDialog((Activity) context, SHOW_DIALOG_BY_AD, new ShowAgeCallBack() {
                @Override
                public void ageFinish(Boolean showAge, Boolean isCanRetryShow) {
                    // The flag clears only after the callback returns, so a showAgeDialog call
                    // made from inside the callback is answered immediately without a dialog.
                    callback.showFinish(showAge, isCanRetryShow);
                    sIsShowing = false;

                }
            });
        } else {
            callback.showFinish(true, false);
        }
    }

    public interface AgeDialogCallback {
        void showFinish(Boolean showAge, Boolean isCanRetryshow);
    }
}
