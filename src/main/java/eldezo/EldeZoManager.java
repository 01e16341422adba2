/*
 * Decides whether to show the underage notice, and shows it. The message comes from an asset
 * template whose age placeholder is filled with the limit level, unless an online tip string is
 * set, which takes precedence. With no message the callback runs at once; otherwise the dialog is
 * shown on the UI thread and the callback runs when it is dismissed. The current dialog and the
 * pending callback are static, shared by all calls.
 */
package eldezo;

import app.util.ObjectUtils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.common.AppConfigStore;
import com.common.common.BaseActivityHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EldeZoManager {

    /**
     * Held statically while showing and cleared on dismiss.
     */
    private static EldeZoDialog currentDialog;

    /**
     * Only one callback is kept: a second showDialog before dismissal replaces the first.
     */
    private static EldeZoDialog.AgeResultListener pendingCallback;


    private static String loadContentTemplate(Activity activity) {

        try {

            int limitLevel=getUnderageLimitLevel();


            InputStream inputStream = activity.getAssets().open("EldeZoContent.txt");

            if(inputStream!= null){

                String text=readStreamAsString(inputStream);

                // A level of 0, or a template without the placeholder, yields null, so the asset
                // gives no notice.
                if(limitLevel!=0&&text!=null&&text.contains("_age_")){

                    text=text.replaceAll("_age_",String.valueOf(limitLevel));

                    return text;

                }else{

                    inputStream.close();
                }

            }
            return null;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * The online value wins only when it is one of the listed levels. A missing, unparseable or
     * other value falls back to the app config, which defaults to 8, so an online value of 10
     * returns the config level.
     */
    public static int getUnderageLimitLevel() {
        int defaultValue = 8;
        int configLevel =  AppConfigStore.getInt("UnderageLimitLevel", defaultValue);
        String onlineConfig = BaseActivityHelper.getOnlineConfigParams("underage_limit_level");
        int onlineValue = ObjectUtils.parseIntOrDefault(onlineConfig, -1);
        if (onlineValue == -1) {
            return configLevel;
        }
        // 支持0,8,12,16多个年龄
        if (onlineValue == 0 || onlineValue == 8 || onlineValue == 12 || onlineValue == 16) {
            return onlineValue;
        }
        return configLevel;
    }

    private static String readStreamAsString(InputStream inputStream) {

        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuffer Result = new StringBuffer();
        try {
            // Every line, the last included, gets a trailing newline; a read failure returns null.
            while ((line = bufReader.readLine()) != null)
            Result.append(line + "\n");
            inputStream.close();
            inputReader.close();
            return Result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }


    public static void showUnderageNotice(Activity activity) {
        showIfNeeded(activity, null);
    }

    public static void showDialog(final Activity activity, @Nullable final String title, @Nullable final String content, @Nullable EldeZoDialog.AgeResultListener callback) {
        // Stored before posting so that the dismiss handler sees it.
        pendingCallback = callback;

        // The dialog is built and shown on the UI thread, so callers need not be on it.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                currentDialog = new EldeZoDialog(activity,title, content, new UnderageDialogBase.ViewDismissListener() {


                    @Override
                    public void viewDismiss() {

                        if (pendingCallback != null) {
                            pendingCallback.onComplete();
                            // Cleared after running so the callback fires at most once per show.
                            pendingCallback = null;
                        }

                        currentDialog = null;

                    }
                });

                currentDialog.show();
            }
        });



    }

    public static void showIfNeeded(Activity activity,@Nullable EldeZoDialog.AgeResultListener callback) {
        String content = loadContentTemplate(activity);

        // 如果有线上配置使用线上配置
        String onlineConfig = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        // A non-empty online tip overrides the asset text, even when the asset gave null.
        if (!TextUtils.isEmpty(onlineConfig)) {
            content = onlineConfig;
        }

        if(!TextUtils.isEmpty(content)){

            showDialog(activity,null,content,callback);

        }else if(callback!=null){
            callback.onComplete();

        }


    }


}
