/*
 * Forwards age-dialog requests to an AgeProvider that is looked up in the ServiceLocator on each
 * call. When no provider is registered, show still completes the callback and isAgeAllowed answers
 * true, so callers are never left waiting on a missing module.
 */
package app.bridge;

import android.app.Activity;

import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import locator.ServiceLocator;

public class AgeDialogShower {
    /**
     *  显示弹窗
     *  @param activity activity
     *  @param path path
     *  @param showAgeCallBack 用来检测时候返回
     */
    public static void show(Activity activity, String path, ShowAgeCallBack showAgeCallBack){
        AgeProvider ageProvider = ServiceLocator.getInstance().getProvider(AgeProvider.class);
        if (ageProvider != null) {
            ageProvider.showAge(activity,path,showAgeCallBack);
        } else {
            if (showAgeCallBack != null) {
                showAgeCallBack.ageFinish(true,false);
            }
        }
    }

    public static void showAgeDialog(Activity activity, String path, ShowAgeCallBack showAgeCallBack) {
        show(activity, path, showAgeCallBack);
    }


    /**
     *  获得弹窗的值
     */
    public static boolean isAgeAllowed() {
        AgeProvider ageProvider = ServiceLocator.getInstance().getProvider(AgeProvider.class);
        if(ageProvider != null){
            return ageProvider.getAgeVaule();
        }
        return true;
    }
}
