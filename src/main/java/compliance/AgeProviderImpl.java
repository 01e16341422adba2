/*
 * Asks the user's age once and remembers the answer in private preferences. showAge answers from
 * the stored choice when one exists. Otherwise it shows the dialog on the UI thread and stores the
 * result before passing it on.
 */
package compliance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.popup.AgeConfirmDialog;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

/**
 * 年龄选择：首次显示 AgeConfirmDialog，记住用户的选择，之后直接返回该选择
 */
public class AgeProviderImpl implements AgeProvider {
    private static final String SP_NAME = "age_option";
    private static final String KEY_ABOVE = "age_above";

    /**
     * open is the caller's scene ("1" ads, "2" launch); it is only logged. Once the user has
     * chosen, the choice is answered at once and the dialog is not shown again.
     */
    @Override
    public void showAge(final Activity activity, String open, final ShowAgeCallBack showAgeCallBack) {
        LogUtils.logDebugIfEnabled(TAG, "showAge open:" + open);
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Checks presence, not value, so a stored false also skips the dialog.
        if (sp.contains(KEY_ABOVE)) {
            if (showAgeCallBack != null) {
                // A stored answer reports no retry by passing false.
                showAgeCallBack.ageFinish(getAgeVaule(activity), false);
            }
            return;
        }
        // Lets showAge be called from any thread, since the dialog must be created and shown on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AgeConfirmDialog(activity).show(new ShowAgeCallBack() {
                    @Override
                    public void ageFinish(Boolean showAge, Boolean isCanRetryShow) {
                        // Stored before the caller hears the result, so a getAgeVaule call from
                        // inside the callback already sees it.
                        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                                .putBoolean(KEY_ABOVE, showAge).apply();
                        if (showAgeCallBack != null) {
                            showAgeCallBack.ageFinish(showAge, isCanRetryShow);
                        }
                    }
                });
            }
        });
    }

    /**
     * True (of age) until the user chooses otherwise.
     */
    @Override
    public boolean getAgeVaule() {
        Context ctx = UserAppHelper.curApp();
        // With no current app context the answer defaults to true.
        return ctx == null || getAgeVaule(ctx);
    }

    private boolean getAgeVaule(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ABOVE, true);
    }
}
