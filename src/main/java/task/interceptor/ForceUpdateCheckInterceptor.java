/*
 * Task chain step that runs the forced-upgrade check on the current game activity and holds the
 * chain until the check reports back.
 */
package task.interceptor;

import app.bridge.ForceUpdateHelper;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.LogUtils;
import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;
import task.TaskStep;

/**
 * 功能描述:强制升级
 */
public class ForceUpdateCheckInterceptor implements TaskStep {

    @Override
    public void intercept(final TaskChainHost host){
        BaseAct act = (MainGameAct) ActManager.getInstance().getListener();
        // With no activity there is nothing to check, so the chain proceeds at once.
        if (act == null || act.getAct() == null){
            //强制升级检测前置条件不满足，任务结果直接回调
            LogUtils.logDebugIfEnabled("GameTask-ForceUpdateCheckInterceptor", "强制升级检测前置条件不满足，任务结果直接回调");
            //主动通知任务完成
            host.proceed();
        }else{
            // The chain advances only from showDialogCallback, whatever dialogType it gets; until
            // that callback fires, later steps do not run.
            ForceUpdateHelper.startForceUpdateCheck(act.getAct(), new IUpgradeCallBack() {
                @Override
                public void showDialogCallback(int dialogType){
                    //主动通知任务完成
                    host.proceed();
                }
            });
        }
    }

}
