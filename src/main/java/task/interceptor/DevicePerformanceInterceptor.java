/*
 * Task chain step that takes one device performance sample, starts the periodic timer and
 * continues the chain at once.
 */
package task.interceptor;

import com.common.common.utils.DevicePerformanceHelper;
import task.TaskStep;

public class DevicePerformanceInterceptor implements TaskStep {

    private String TAG = "GameTask-DevicePerformanceInterceptor";

    @Override
    public void intercept(TaskChainHost host){
        DevicePerformanceHelper.getInstance().collectOnce();
        DevicePerformanceHelper.getInstance().startTimer();
        //主动通知任务完成
        host.proceed();
    }

}
