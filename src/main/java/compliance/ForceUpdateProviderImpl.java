package compliance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.popup.ForceUpdateDialog;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * 强制更新：当前版本号低于在线参数 UpgradeMinVersion 时显示 ForceUpdateDialog。
 * The update button opens the store page; the callback gets 0 when no update is needed and 1
 * once the dialog is closed (only possible when UpgradeColse is "1", by its close button or the
 * back key).
 */
public class ForceUpdateProviderImpl implements ForceUpdateProvider {
    private ForceUpdateDialog dialog;

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void startCheck(final Activity activity, final IUpgradeCallBack callBack) {
        int minVersion = PriceFormatUtil.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams("UpgradeMinVersion"), 0);
        int version = UserApp.getVersionCode(activity);
        LogUtils.logDebugIfEnabled(TAG, "startCheck version:" + version + " minVersion:" + minVersion);
        if (version >= minVersion) {
            callBack.showDialogCallback(0);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new ForceUpdateDialog(activity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        openStore(activity);
                    }
                });
                // ForceUpdateDialog keeps its dismiss listener for the update button, so the
                // close is seen through the dismiss message.
                dialog.setDismissMessage(Message.obtain(new Handler(Looper.getMainLooper()), new Runnable() {
                    @Override
                    public void run() {
                        dialog = null;
                        callBack.showDialogCallback(1);
                    }
                }));
                dialog.show();
            }
        });
    }

    private static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
