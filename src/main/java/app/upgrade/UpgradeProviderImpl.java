/*
 * Forwards host-activity lifecycle events and upgrade-dialog requests to the shared
 * UpgradeConfigManager singleton, so the upgrade state lives there and not in this class. Activity
 * create initialises the manager with the activity, and destroy releases it. Resume sets the
 * manager's dialog status to 0 and pause sets it to 1. The welcome hook instead starts a remote
 * config fetch for the current app.
 */
package app.upgrade;

import app.config.RemoteConfigLoader;
import app.config.UpgradeConfigManager;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

public class UpgradeProviderImpl implements ForeignUpgradeProvider, UpgradeProvider {
    private final String name = "Update-ForeignUpgradeProviderImpl";
    private final String version = "1.1.0";
    @Override
    public void onActivityCreate(Activity activity) {
        UpgradeConfigManager.getInstance().init(activity);
    }

    @Override
    public void onActivityDestroy() {
        UpgradeConfigManager.getInstance().release();
    }

    @Override
    public void onActivityResume() {
        UpgradeConfigManager.getInstance().setDialogStatus(0);
    }

    @Override
    public void onActivityPause() {
        UpgradeConfigManager.getInstance().setDialogStatus(1);
    }

    @Override
    public void showClickDialog() {
        UpgradeConfigManager.getInstance().showClickDialog();
    }

    @Override
    public void showConfigDialog(Context context) {
        // The context argument is not used, because the manager shows the dialog with what it
        // already holds.
        UpgradeConfigManager.getInstance().showConfigDialog();
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        return UpgradeConfigManager.getInstance().isResidentShowable();
    }

    @Override
    public void doLoadConfig(final Context context) {
        // The context is not used here either, since the manager loads the version config by
        // itself.
        UpgradeConfigManager.getInstance().loadVersionConfig();
    }

    /**
     * The welcome page fetches the strategy and stores it, so the game screen has it from its start.
     */
    @Override
    public void onWelcomeLoadConfig() {
        new RemoteConfigLoader(UserAppHelper.curApp()).fetchConfig();
    }

    /**
     * The game's first scene: the dialog shows when the strategy asks for it.
     */
    @Override
    public void showUpgradeDialog(IUpgradeCallBack callBack) {
        UpgradeConfigManager.getInstance().showConfigDialog();
        // The callback always gets 0 right after the show request, whether or not the manager
        // displayed anything.
        callBack.showDialogCallback(0);
    }
}
