package app.bridge;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import locator.ServiceLocator;

/**
 * 强制更新静态调用辅助类
 */
public class ForceUpdateHelper {

    /**
     * With no provider, or while a dialog is already showing, the callback gets 0 at once instead
     * of starting another check.
     */
    public static void startForceUpdateCheck(Activity context, IUpgradeCallBack callBack) {
        ForceUpdateProvider provider = ServiceLocator.getInstance().getService(ForceUpdateProvider.class);
        if (provider == null || provider.isShowing()) {
            callBack.showDialogCallback(0);
        } else {
            // The check answers through the callback, which lets the task chain go on.
            provider.startCheck(context, callBack);
        }
    }
}
