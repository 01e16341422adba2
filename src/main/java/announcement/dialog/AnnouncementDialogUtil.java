/*
 * Shows an announcement. showAnnouncementDialog drops responses without data, records the showing
 * through AnnouncementCacheUtil, then branches on the announcement type. Type 1 opens a text
 * dialog at once; type 2 first downloads the picture for the current orientation and opens an
 * image dialog in the callback. Both dialogs use the main activity from UserAppHelper and a theme
 * looked up by resource name. The trigger is reported just before a dialog is built, so a failed
 * download reports nothing.
 */
package announcement.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;

import announcement.cache.AnnouncementCacheUtil;
import announcement.download.AnnouncementImageDownloader;
import announcement.report.AnnouncementReporter;
import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.announcement.net.NetCallback;
import app.util.Logger2;

public class AnnouncementDialogUtil {
    private static volatile AnnouncementDialogUtil instance;
    String dialogTag="COM-AnnouncementDialogUtil";
    private AnnouncementDialogUtil(){ }


    /**
     * Portrait or square screens (width <= height, e.g. 1080x1920) get the vertical picture; only
     * strictly wider screens get the horizontal one. The image DTO must be non-null.
     */
    private String getImagePath(Activity act, AnnouncementGetInfoResponse response){
        log("getImagePath");
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        String ret = "";
        if(metrics.widthPixels<= metrics.heightPixels) {
            ret = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        }else{
            ret = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:"+ret);
        return ret;
    }

    private void log(String logStr){
        Logger2.logDebugIfEnabled( "COM-AnnouncementProvider",dialogTag + "-"+logStr);
    }

    public static AnnouncementDialogUtil getInstance() {
        if (instance == null) {
            synchronized (AnnouncementDialogUtil.class) {
                if (instance == null) {
                    instance = new AnnouncementDialogUtil();
                }
            }
        }
        return instance;
    }

    public void showAnnouncementDialog(AnnouncementGetInfoResponse response){
        log("showAnnouncementDialog---response:"+response);
        if( response==null || response.getData()==null || response.getData().getAnnouncementInfoDTO()==null) return;
        // The showing is saved before the type is checked, so an unknown type or a failed download
        // still counts as shown for the frequency rules.
        AnnouncementCacheUtil.getInstance().saveAnnouncementInfo(response);
        int showType = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // getIdentifier returns 0 when the package has no style of that name, and a theme id of 0
        // gives the dialog its default theme.
        int themeId = act.getResources().getIdentifier("policy_dialog_style", "style", act.getPackageName());
        if(showType==1){
            AnnouncementReporter.reportTrigger();
            TextAnnouncementDialog textAnnouncementDialog = new TextAnnouncementDialog(act,themeId);
            textAnnouncementDialog.setResponse(response);
            textAnnouncementDialog.show();
        }else if(showType==2){
            // The id's string form is the download key; the callback can arrive after the activity
            // has gone away.
            AnnouncementImageDownloader.download(act, getImagePath(act,response), ""+response.getData().getAnnouncementInfoDTO().getId(), new NetCallback<String>() {
                public void onSuccess(String imagePath) {
                    log("onSuccess:"+imagePath);
                    // Adding a dialog window to a finishing or destroyed activity can fail, so the
                    // result is dropped in that case.
                    if (act.isFinishing() || act.isDestroyed()) return;
                    AnnouncementReporter.reportTrigger();
                    ImageAnnouncementDialog imageAnnouncementDialog = new ImageAnnouncementDialog(act,themeId);
                    imageAnnouncementDialog.setResponse(response);
                    imageAnnouncementDialog.setImagePath(imagePath);
                    imageAnnouncementDialog.show();
                }
                // A failure is only logged; no dialog is shown and no trigger is reported.
                public void onFailed(String tag, String errorMsg) {
                    log("onFailed---code:"+tag+",errorMsg:"+errorMsg);
                }
            });
        }
    }
}
