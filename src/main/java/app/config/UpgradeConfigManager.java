/*
 * Entry point, held as a process-wide singleton, that ties the remote config fetch to the dialog
 * controller. init must come first. It keeps the Activity weakly, takes the app version name as
 * configCode, builds a ConfigDialogController and a RemoteConfigLoader, and starts a fetch.
 * showConfigDialog (automatic) and showClickDialog (user) both call checkConfig. That method
 * starts a background thread only when a config exists and no check is running. A dialog is
 * offered only when the server's config code differs from the local version name.
 */
package app.config;

import android.app.Activity;

import app.update.AlertConfigStore;

import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * @Desc : 配置管理类
 * 1): 配置拉取接口
 * 2): 弹窗控制管理
 */
public class UpgradeConfigManager {
    private static UpgradeConfigManager instance = null;
    private WeakReference<Activity> activityRef;
    private RemoteConfigLoader configFetcher;
    private ConfigDialogController dialogController;
    /**
     * Holds the installed version name and is compared with the server bean's config code.
     */
    private String configCode; // 配置版本号
    /**
     * A non-null value means a check is running, and further checkConfig calls are ignored until
     * the runnable clears it.
     */
    private Thread checkThread;
    private Runnable checkRunnable;

    public static UpgradeConfigManager getInstance() {
        // Double-checked locking, so concurrent first calls create one manager. release resets the
        // field, and the next call builds a fresh instance that needs init again.
        if (instance == null) {
            synchronized (UpgradeConfigManager.class) {
                if (instance == null) {
                    instance = new UpgradeConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The version name is read once here. For example, version "2.1.0" with a server config
        // code of "2.1.0" means no dialog and no resident entry.
        this.configCode = AppVersionHelper.getInstance().getVersionName(activityRef.get());
        dialogController = new ConfigDialogController(activityRef.get());
        configFetcher = new RemoteConfigLoader(activityRef.get());
        // The stored config is checked before a new fetch is started.
        AlertConfigStore.checkConfigChanged(activityRef.get());
        loadVersionConfig();
    }

    /**
     * @desc 检查配置信息是否可以展示
     */
    private void checkConfig(boolean autoShow) {
        if (configFetcher == null || configFetcher.getCurrentConfig() == null ||
                dialogController == null || checkThread != null) {
            return;
        }
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                // A server config code equal to the installed version name means the app is
                // already current, so the dialog call is skipped but the thread references are
                // still cleared.
                if (!isConfigCodeSame()) {
                    // 展示弹窗的方法
                    dialogController.checkToShowDialog(configFetcher.getCurrentConfig(), autoShow);
                }

                // 清空线程的引用
                checkRunnable = null;
                checkThread = null;
            }
        };
        checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * @desc 主要用于判断当前版本号和服务器推送版本号是否一致
     */
    private boolean isConfigCodeSame() {
        return configCode.equals(configFetcher.getCurrentConfig().getConfigCode());
    }

    /**
     * True only when the Activity is still alive, a config is loaded, its resident flag is exactly
     * 1 and its config code differs from the installed version.
     */
    public boolean isResidentShowable() {
        boolean residentShow = false;
        if (activityRef.get() != null && configFetcher != null &&
                configFetcher.getCurrentConfig() != null) {
            if (configFetcher.getCurrentConfig().isResident() == 1 && !isConfigCodeSame()) {
                residentShow = true;
            }
        }
        return residentShow;
    }

    /**
     * @desc 用户点击弹窗展示
     */
    public void showClickDialog() {
        LogUtils.logInfoIfEnabled("DoConfig", "showClickDialog");
        checkConfig(false);
    }

    /**
     * @desc 配置拉取接口
     */
    public void loadVersionConfig() {
        LogUtils.logInfoIfEnabled("DoConfig","startLoadVersionConfig..>");
        if (configFetcher == null) return;
        configFetcher.fetchConfig();
    }

    /**
     * @desc 销毁对应的实例信息
     */
    public void release() {
        // Only a thread that is still running is interrupted and cleared, while the singleton is
        // dropped in every case.
        if (checkThread != null && checkThread.isAlive()) {
            checkThread.interrupt();  // 中断线程
            checkRunnable = null;  // 清除任务的引用
            checkThread = null;  // 清除线程的引用
        }
        instance = null;
    }

    /**
     * Must follow init, because dialogController is created there. Pass 0 for foreground and 1 for
     * background, as ConfigDialogController uses them.
     */
    public void setDialogStatus(int status) {
        dialogController.setStatus(status);
    }

    /**
     * @desc 调用配置刷新弹窗
     */
    public void showConfigDialog() {
        LogUtils.logInfoIfEnabled("DoConfig", "showConfigDialog");
        checkConfig(true);
    }
}
