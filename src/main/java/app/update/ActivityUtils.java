/*
 * Helpers that check whether a named activity is in front and that inflate a layout with no
 * parent.
 */
package app.update;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class ActivityUtils {

    /**
     * Looks only at the top activity of the first task from getRunningTasks(1), and the name must
     * be the full class name, e.g. "a.b.MainActivity". It returns false for a null context, an
     * empty name or an empty task list.
     */
    public static boolean isActivityTop(Context context, String activityName) {

        if (context != null && !TextUtils.isEmpty(activityName)) {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {

                ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) list.get(0);

                if (activityName.equals(info.topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static View inflateView(Context context, int layoutId) {
        // With a null root, the new view is not attached to any parent.
        return View.inflate(context, layoutId, null);
    }
}
