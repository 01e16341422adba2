/*
 * Shows a privacy dialog that can't be cancelled, unless a stored flag says the user already
 * agreed, and reports the answer to a PrivacyDelegate. The dialog field holds the page from
 * showPrivacy until a button is pressed, so closeConfirmPage, reopenConfirmPage and onDestroy act
 * on that same dialog.
 */
package privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.act.v2.ActManager;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtils;
import com.common.pay.R;
import com.common.route.privacy.PrivacyProvider;

/**
 * The privacy confirm page: a dialog that asks the user to agree to the privacy policy before
 * the app goes on. Agreeing is kept; the delegate gets 1 for agreed and 0 for declined.
 */
public class PrivacyConfirmPage implements PrivacyProvider {
    private static final String TAG = "COM-PrivacyConfirmPage";
    /**
     * One preferences file holds both the agreement and the two permission keys, so
     * emptyPermissionFrequencyControl removes only its own keys and leaves the agreement in place.
     */
    private static final String SP_NAME = "privacy_confirm";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_PERMISSION_ALERT = "permission_alert";
    private static final String KEY_PERMISSION_START = "permission_start";

    private AlertDialog dialog;

    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        showPrivacy(context, delegate);
    }

    @Override
    public void closeConfirmPage() {
        // hide keeps the dialog for reopenConfirmPage; after either button press the field is
        // null, so both methods then do nothing.
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void reopenConfirmPage() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Answers at once when the user agreed before; otherwise shows the page.
     */
    @Override
    public void showPrivacy(final Context context, final PrivacyDelegate delegate) {
        if (prefs(context).getBoolean(KEY_AGREED, false)) {
            delegate.onComplete(1, "agreed");
            return;
        }
        LogUtils.logDebugIfEnabled(TAG, "showPrivacy");
        // A dialog needs an Activity window, so a non-Activity context is replaced by ActManager's
        // current activity. Each call builds a new dialog into the field, so close, reopen and
        // onDestroy reach only the newest one. With setCancelable(false), the back key and outside
        // taps leave it open and only the two buttons answer.
        dialog = new AlertDialog.Builder(context instanceof Activity ? context : ActManager.getInstance().getCurrent().getAct())
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (d, which) -> {
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so a showPrivacy or isAgreePrivacy call right after sees the
                    // agreement.
                    prefs(context).edit().putBoolean(KEY_AGREED, true).apply();
                    dialog = null;
                    delegate.onComplete(1, "agree");
                })
                .setNegativeButton(R.string.privacy_decline, (d, which) -> {
                    // Declining stores nothing, so the next showPrivacy shows the page again.
                    dialog = null;
                    delegate.onComplete(0, "decline");
                })
                .create();
        dialog.show();
    }

    @Override
    public boolean isAgreePrivacy() {
        Context ctx = com.common.common.UserAppHelper.curApp();
        // Reads through the app context, so it needs no shown page; with no current app it answers
        // false.
        return ctx != null && prefs(ctx).getBoolean(KEY_AGREED, false);
    }

    @Override
    public void enablePermissionAlert() {
        prefs(com.common.common.UserAppHelper.curApp()).edit().putBoolean(KEY_PERMISSION_ALERT, true).apply();
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        prefs(com.common.common.UserAppHelper.curApp()).edit().putLong(KEY_PERMISSION_START, System.currentTimeMillis()).apply();
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        prefs(com.common.common.UserAppHelper.curApp()).edit().remove(KEY_PERMISSION_ALERT).remove(KEY_PERMISSION_START).apply();
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
