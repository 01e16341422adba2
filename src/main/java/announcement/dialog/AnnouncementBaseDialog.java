/*
 * Base dialog for announcements. It holds the server response, reports each show and each click,
 * and maps the response's click behavior code to an action. Subclasses build their layout and send
 * taps on their click view to handleClick, which does nothing until setResponse has been called.
 */
package announcement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import announcement.report.AnnouncementReporter;
import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import app.util.Logger2;
import com.common.game.MainGameAct;

public class AnnouncementBaseDialog extends Dialog {
    private static String logTag="AnnouncementBaseDialog";
    private AnnouncementGetInfoResponse response;

    public AnnouncementBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns 0 when no response is set; otherwise the response's data and info object must be
     * non-null.
     */
    public int getClickBehavior2(){
        log("getClickBehavior");
        int ret = 0;
        if(this.response!=null){
            ret = this.response.getData().getAnnouncementInfoDTO().getClickBehavior();
        }
        log("getClickBehavior---result:"+ret);
        return ret;
    }

    public void log(String logStr){
        Logger2.logDebugIfEnabled( "COM-AnnouncementProvider",logTag + "-"+logStr);
    }

    public void setResponse(AnnouncementGetInfoResponse response) {
        this.response = response;
    }

    /**
     * The click is reported before acting, for every code. Code 1 dismisses and finishes the main
     * activity only when it is a MainGameAct. Code 2 only dismisses. Any other code leaves the
     * dialog open.
     */
    public void handleClick(){
        if(response==null) return;
        int clickBehavior = getClickBehavior2();
        AnnouncementReporter.reportClick(clickBehavior);
        if(clickBehavior==1){ // 关闭弹窗并退出应用
            this.dismiss();
            Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
            if(act instanceof MainGameAct){
                ((MainGameAct)act).finishAct();
            }
        }else if(clickBehavior==2){ // 关闭弹窗
            this.dismiss();
        }
    }

    @Override
    public void show() {
       // The show is reported only after super.show() returns, so a show that throws is not
       // counted.
       super.show();
       AnnouncementReporter.reportShow();
    }

    public AnnouncementGetInfoResponse getResponse() {
        return response;
    }
}
