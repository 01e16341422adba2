/*
 * Task chain step that shows the upgrade dialog and continues the chain once the dialog callback
 * arrives.
 */
package task.interceptor;

import app.bridge.UpdateChecker;
import com.common.common.utils.LogUtils;
import com.common.route.upgrade.IUpgradeCallBack;
import gametask.TaskChain;
import task.TaskStep;

public class UpgradeShowInterceptor implements TaskStep {

    private String TAG = "GameTask-UpgradeShowInterceptor";

    @Override
    public void intercept(final TaskChainHost host) {
        UpdateChecker.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int dialogType) {
                LogUtils.logDebugIfEnabled(TAG,"升级弹窗任务结果回调");
                //跳过了，需要追加任务，所以待会的任务一定是在最后执行了
                if (dialogType == 1) {
                    LogUtils.logDebugIfEnabled(TAG,"升级配置结果未获取到");
                    // For type 1 a fresh copy of this step is queued so the dialog is tried again
                    // later, but only when the host is a TaskChain; any other host just proceeds
                    // without a retry.
                    if(host instanceof TaskChain){
                        ((TaskChain)host).addTask(new UpgradeShowInterceptor());
                    }
                }
                //主动通知任务完成
                host.proceed();
            }
        });

    }

}
