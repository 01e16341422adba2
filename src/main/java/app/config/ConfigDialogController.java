/*
 * Decides whether the remote-config dialog may appear for one Activity and shows it on the UI
 * thread. Callers pass a ConfigBaseBean and a flag: true for an automatic show, false for a user
 * click. showDialog first runs the checks in canShowDialog on the calling thread. It then posts a
 * runnable that re-checks foreground state and the shared BaseConfigDialog.isShowing flag before
 * showing. A successful show sets that static flag. For constrained automatic shows it also
 * records the display in AlertConfigStore.
 */
package app.config;

import android.app.Activity;

import app.dialog.BaseConfigDialog;
import app.dialog.ConfigDialog;
import app.update.ActivityUtils;
import app.update.AlertConfigStore;
import app.update.UpdateStatistics;

import com.common.appconfig.data.ConfigBaseBean;
import com.common.common.utils.LogUtils;

import java.lang.reflect.UndeclaredThrowableException;

/**
 * 配置弹窗的展示管理逻辑
 */
public class ConfigDialogController {
    private static final String TAG = "DoConfig-" + ConfigDialogController.class.getSimpleName() ;
    private final Activity activity;
    private BaseConfigDialog dialog;
    /**
     * Set from outside through setStatus. The value 1 blocks automatic shows in canShowDialog, and
     * the UI-thread runnable shows only when it is 0.
     */
    private int status = 0; // 0 前台 1 后台

    public ConfigDialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 判断是否不能展示
     */
    private boolean canShowDialog(boolean isAutoShow, ConfigBaseBean bean) {
        if (activity == null || activity.isFinishing()) {
            LogUtils.logErrorIfEnabled(TAG, "context 为空，或 当前界面正在结束");
            return true;
        }
        // 如果当前有弹窗在展示, 不继续完成
        if (isDialogShowing()) {
            LogUtils.logErrorIfEnabled(TAG, "当前有弹窗正在展示");
            return true;
        }
        if (!isAutoShow) return false;
        // 次数限制,不展示
        if (bean.isConstraint() != 0) {
            if (AlertConfigStore.hasReachedLimit(activity.getApplicationContext(), bean.getShowCountLimit()) ||
                AlertConfigStore.isWithinInterval(activity.getApplicationContext(), bean.getShowFrequencyLimit())) {
                LogUtils.logErrorIfEnabled(TAG, "次数限制 或者 频率限制，不展示弹窗");
                return true;
            }
        }
        // activity 生命周期为 onPause
        if (status == 1) {
            LogUtils.logErrorIfEnabled(TAG, "当前 Activity 为 onPause ....");
            return true;
        }

        return false;
    }

    /**
     * 是否有弹窗显示
     */
    public boolean isDialogShowing() {
        // Reads a static flag, so a dialog shown from any controller instance blocks the others.
        return BaseConfigDialog.isShowing;
    }

    /**
     * 外部修改生命周期
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 执行检查和显示逻辑
     */
    public void checkToShowDialog(ConfigBaseBean bean, boolean isShow) {
        try {
            if (isShow) {
                LogUtils.logInfoIfEnabled(TAG, "checkToShowDialog");
            } else {
                LogUtils.logInfoIfEnabled(TAG, "showClickDialog");
                UpdateStatistics.reportUpdateEntrance();
            }
            showDialog(bean, isShow);
        } catch (UndeclaredThrowableException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹窗
     */
    public void showDialog(ConfigBaseBean bean, boolean isShow) {
        if (canShowDialog(isShow, bean)) return;

        // The checks above ran on the caller's thread, so foreground, status and isShowing are
        // tested again once the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog object is built before the checks, so the field is replaced even when
                // nothing is shown.
                dialog = new ConfigDialog(activity, bean);
                boolean isForeground = ActivityUtils.isActivityTop(activity, activity.getClass().getName());
                LogUtils.logInfoIfEnabled(TAG, "showDialog mStatus: " + status +
                        "<.dialog.isShow.>" + BaseConfigDialog.isShowing + "<.foreground.>" + isForeground);
                if (isForeground && status == 0 && !BaseConfigDialog.isShowing) {
                    LogUtils.logInfoIfEnabled(TAG, "config dialog show ~");
                    dialog.showDialog();
                    UpdateStatistics.reportDialogShow();
                    BaseConfigDialog.isShowing = true;
                    // 统计展示次数
                    if (bean.isConstraint() != 0 && isShow) {
                        // Only constrained automatic shows are counted, so user-clicked dialogs
                        // never use up the show limit.
                        AlertConfigStore.recordAlertShown(activity.getApplicationContext(), bean.getShowCountLimit());
                    }
                } else {
                    // Clears the shared flag whenever this attempt is skipped.
                    BaseConfigDialog.isShowing = false;
                }
            }
        });
    }
}
