/*
 * Task chain step that tells the payment manager the game's first scene has loaded, skipping the
 * call when there is no activity or it is finishing.
 */
package task.interceptor;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.LogUtils;
import com.common.game.MainGameAct;
import task.TaskStep;

/**
 * 功能描述：游戏第一帧调用-支付
 */
public class PayGameFirstSceneInterceptor implements TaskStep {

    @Override
    public void intercept(TaskChainHost host){
        BaseAct act = (MainGameAct) ActManager.getInstance().getListener();
        if (act == null || act.getAct() == null || act.getAct().isFinishing()){
            //支付第一帧前置条件不满足，结果直接回调
            LogUtils.logDebugIfEnabled("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
        }else{
            // In both branches the chain continues straight after this point, without waiting on
            // the payment manager.
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(act.getAct());
            LogUtils.logDebugIfEnabled("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        }
        //主动通知任务完成
        host.proceed();
    }

}
