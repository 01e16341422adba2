/*
 * Task chain step that runs the permission check on the current game activity and pauses the chain
 * until the check finishes.
 */
package task.interceptor;

import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.permission.PermissionCheckCallback;
import com.common.common.permission.PermissionChecker;
import com.common.common.utils.LogUtils;
import com.common.game.MainGameAct;
import task.TaskStep;

public class PermissionCheckInterceptor implements TaskStep {

    @Override
    public void intercept(final TaskChainHost host) {
        BaseAct act = (MainGameAct) ActManager.getInstance().getListener();
        // A finishing activity is not treated as missing here, unlike in the certification and
        // payment steps.
        if (act == null || act.getAct() == null){
            //权限检测前置条件不满足，任务结果直接回调
            LogUtils.logDebugIfEnabled("GameTask-PermissionCheckInterceptor", "权限检测前置条件不满足，任务结果直接回调");
            //主动通知任务完成
            host.proceed();
        }else{
            // host.proceed is called only from onCheckFinished, so the next step waits for the
            // checker to report completion; if it never reports, the chain stays on this step.
            PermissionChecker.checkPermission(act.getAct(), new PermissionCheckCallback() {
                @Override
                public void onCheckFinished() {
                    LogUtils.logDebugIfEnabled("GameTask-PermissionCheckInterceptor", "权限检测任务结果回调");
                    //主动通知任务完成
                    host.proceed();
                }
            });
        }

    }

}
