/*
 * Task chain step that starts the real-name certification check on the current game activity when
 * one exists and is not finishing, then lets the chain continue.
 */
package task.interceptor;

import app.bridge.CertificationHelper;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.LogUtils;
import com.common.game.MainGameAct;
import task.TaskStep;

/**
 * 功能描述:实名认证
 */
public class CertificationCheckInterceptor implements TaskStep {
    @Override
    public void intercept(TaskChainHost host){
        BaseAct act = (MainGameAct) ActManager.getInstance().getListener();
        if (act == null || act.getAct() == null || act.getAct().isFinishing()){
            //实名认证前置条件不满足，任务结果直接回调
            LogUtils.logDebugIfEnabled("GameTask-CertificationCheckInterceptor", "实名认证前置条件不满足，任务结果直接回调");
        }else{
            // The chain proceeds as soon as startCheck returns, without waiting for the
            // certification result.
            CertificationHelper.startCheck(act.getAct());
            LogUtils.logDebugIfEnabled("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调");
        }
        //主动通知任务完成
        host.proceed();
    }

}
