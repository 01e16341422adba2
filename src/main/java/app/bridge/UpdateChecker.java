/*
 * Static entry points that log a debug line, then forward activity lifecycle events, config
 * loading and dialog requests to the upgrade providers. Method names differ from the provider
 * calls they make: onResumed, onPause and onDestroy map to onActivityResume, onActivityPause and
 * onActivityDestroy, check maps to onWelcomeLoadConfig, and checkUpdate maps to onActivityCreate.
 * A missing provider turns each call into a no-op, with two exceptions: showUpgradeDialog still
 * answers its callback, and checkShowUpdateEntrance returns false.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.LogUtils;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

import locator.ServiceLocator;

/**
 * Every method resolves its provider again on each call, so a provider registered later is still
 * picked up. check and showUpgradeDialog use UpgradeProvider; all the other methods
 * use ForeignUpgradeProvider.
 */
public class UpdateChecker {

    /**
     * The log tag differs from the class name, so debug output from these methods appears under
     * UpgradeHelper.
     */
    private static String TAG = "UpgradeHelper";


    public static void onResumed() {
        // Each debug line names the provider method about to be called, not the name of this
        // wrapper.
        LogUtils.logDebugIfEnabled(TAG,"call onActivityResume method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.onActivityResume();
        }
    }

    public static void check() {
        LogUtils.logDebugIfEnabled(TAG,"call onWelcomeLoadConfig method");
        UpgradeProvider provider = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if(provider != null){
            provider.onWelcomeLoadConfig();
        }
    }

    public static void doLoadConfig(Context context) {
        LogUtils.logDebugIfEnabled(TAG,"call doLoadConfig method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.doLoadConfig(context);
        }
    }

    public static void showClickDialog() {
        LogUtils.logDebugIfEnabled(TAG,"call showClickDialog method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.showClickDialog();
        }
    }

    public static void onDestroy() {
        LogUtils.logDebugIfEnabled(TAG,"call onActivityDestroy method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.onActivityDestroy();
        }
    }

    public static void onPause() {
        LogUtils.logDebugIfEnabled(TAG,"call onActivityPause method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.onActivityPause();
        }
    }


    /**
     * Without a provider the callback is still answered with 0, so a caller waiting on it can
     * continue. A null callback is tolerated only on this path; otherwise it is handed to the
     * provider as is.
     */
    public static void showUpgradeDialog(IUpgradeCallBack iUpgradeCallBack) {
        LogUtils.logDebugIfEnabled(TAG,"call showUpgradeDialog method");
        UpgradeProvider provider = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if(provider == null){
            if(iUpgradeCallBack != null){
                iUpgradeCallBack.showDialogCallback(0);
            }
        }else{
            provider.showUpgradeDialog(iUpgradeCallBack);
        }

    }

    public static boolean checkShowUpdateEntrance() {
        LogUtils.logDebugIfEnabled(TAG,"call checkShowUpdateEntrance method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            return provider.checkShowUpdateEntrance();
        }
        // Returning false hides the update entrance when no provider is registered.
        return false;
    }

    public static void showConfigDialog(Context context) {
        LogUtils.logDebugIfEnabled(TAG,"call showConfigDialog method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.showConfigDialog(context);
        }
    }

    /**
     * This forwards to onActivityCreate, which makes it the create step of the lifecycle set
     * formed with onResumed, onPause and onDestroy.
     */
    public static void checkUpdate(Activity context) {
        LogUtils.logDebugIfEnabled(TAG,"call onActivityCreate method");
        ForeignUpgradeProvider provider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if(provider != null){
            provider.onActivityCreate(context);
        }
    }
}
