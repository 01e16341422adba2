/*
 * Forcibly dismisses an interstitial or video ad screen, then notifies one shared
 * AdsCloseListener. The three closeRun methods store the context and listener and re-arm one flag
 * each. They close at once only when AdTestUtil.isOpenAdsTest is set. The three Runnable fields
 * close at most once until their flag is re-armed. The stored "AppLocation" value picks the
 * strategy: 0 tries finishing the top activity, removing an extra window, relaunching GameAct, or
 * removing a content view; any other value only finishes the top activity or removes a content
 * view.
 */
package com.ads.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.utils.ProcessStateMonitor;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AdsCloseUtil {
    /**
     * Guard flags for the tasks below: true means that task has already run since the matching
     * closeRun call cleared it.
     */
    private boolean hasInterClose;
    private boolean hasVideoClose;
    private boolean hasHomeInterClose;

    private Context mContext;
    private Handler mHandler;

    private static AdsCloseUtil instance;
    private static final String TAG = "AdsCloseUtil  ";

    public static AdsCloseUtil getInstance() {
        if (instance == null) {
            synchronized (AdsCloseUtil.class) {
                if (instance == null) {
                    instance = new AdsCloseUtil();
                }
            }
        }
        return instance;
    }

    public boolean isHasVideoClose() {
        return hasVideoClose;
    }

    public void setHasVideoClose(boolean hasVideoClose) {
        this.hasVideoClose = hasVideoClose;
    }

    public boolean isHasInterClose() {
        return hasInterClose;
    }

    public void setHasInterClose(boolean hasInterClose) {
        this.hasInterClose = hasInterClose;
    }

    public boolean isHasHomeInterClose() {
        return hasHomeInterClose;
    }

    public void setHasHomeInterClose(boolean hasHomeInterClose) {
        this.hasHomeInterClose = hasHomeInterClose;
    }

    /**
     * Handler() binds to the calling thread's Looper, so the first getInstance call must run on a
     * thread that has one.
     */
    private AdsCloseUtil() {
        this.mHandler = new Handler();
    }

    /**
     * The listener replaces any earlier one, so only the latest caller is notified.
     */
    public void closeRunInter(Context context, AdsCloseListener closeCallback) {
        this.hasInterClose = false;
        this.mContext = context;
        this.closeCallback = closeCallback;
        if (AdTestUtil.isOpenAdsTest) {
            if (AppConfigStore.getInt("AppLocation", 0) == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    }

    public void closeRunInter2(Context context, AdsCloseListener closeCallback) {
        this.hasHomeInterClose = false;
        this.mContext = context;
        this.closeCallback = closeCallback;
        if (AdTestUtil.isOpenAdsTest) {
            if (AppConfigStore.getInt("AppLocation", 0) == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    }

    public void closeRunVideo(Context context, AdsCloseListener closeCallback) {
        this.hasVideoClose = false;
        this.mContext = context;
        this.closeCallback = closeCallback;
        if (AdTestUtil.isOpenAdsTest) {
            if (AppConfigStore.getInt("AppLocation", 0) == 0) {
                forceExitVideo();
            } else {
                forceExitVideoGoogle();
            }
        }
    }

    /**
     * Shared by all three close paths and read at close time, not at scheduling time.
     */
    AdsCloseListener closeCallback;

    /**
     * Public so it can be posted for a delayed close; the flag makes repeated posts close only
     * once.
     */
    public Runnable interCloseTask = new Runnable() {
        @Override
        public void run() {
            if (hasInterClose) {
                return;
            }
            hasInterClose = true;
            int loc = AppConfigStore.getInt("AppLocation", 0);
            if (loc == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    };

    Runnable homeInterCloseTask = new Runnable() {
        @Override
        public void run() {
            if (hasHomeInterClose) {
                return;
            }
            hasHomeInterClose = true;
            int loc = AppConfigStore.getInt("AppLocation", 0);
            // Both branches run forceExitInter, so this task ignores AppLocation.
            if (loc == 0) {
                forceExitInter();
            } else {
                forceExitInter();
            }
        }
    };

    Runnable videoCloseTask = new Runnable() {
        @Override
        public void run() {
            if (hasVideoClose) {
                return;
            }
            hasVideoClose = true;

            int loc = AppConfigStore.getInt("AppLocation", 0);
            if (loc == 0) {
                forceExitVideo();
            } else {
                forceExitVideoGoogle();
            }
        }
    };


    /**
     * A top activity other than the main activity is assumed to be the ad and is finished. If the
     * main activity is on top, an extra window is removed, and then the fallbacks below are tried.
     */
    private void forceExitInter() {
        Activity activity = ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity();
        Activity mainActivity = (Activity) UserAppHelper.getInstance()
                .getMainAct();

        if (activity != null && !activity.isFinishing() && activity != mainActivity) {
            activity.finish();
            if (closeCallback != null) {
                closeCallback.onAdsClose();
            }
            return;
        }
        // Past this point activity is non-null and is the main activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            Class windowClass = Class
                    .forName("android.view.WindowManagerGlobal");
            // The field is static, so the object passed to get is ignored and the shared global
            // instance is returned.
            Field field = windowClass.getDeclaredField("sDefaultWindowManager");
            field.setAccessible(true);
            Object imgsObj = field.get(windowClass);
            Field fieldViews = imgsObj.getClass().getDeclaredField("mViews");
            fieldViews.setAccessible(true);
            Method rmeetod =
                    windowClass.getMethod("removeView", View.class, boolean.class);
            ArrayList<View> viewlist = (ArrayList<View>) fieldViews.get(imgsObj);
            // Index 0 is skipped, and only the first later view not matching the excluded
            // floating-window class is removed, immediately. The listener is notified even when
            // every view was skipped. A list of one view falls through to the fallback below.
            if (viewlist != null && viewlist.size() > 1) {
                int size = viewlist.size();
                for (int i = 1; i < size; i++) {
                    View view = viewlist.get(i);
                    String strChild = view.toString();
                    if (strChild.contains(
                            "cn.uc.gamesdk.lib.ui.view.floater.FloatWindowView")) {
                        continue;
                    }
                    rmeetod.invoke(imgsObj, viewlist.get(i), true);
                    break;
                }
                if (closeCallback != null) {
                    closeCallback.onAdsClose();
                }
                return;
            }
        } catch (ClassNotFoundException e) {

        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        } catch (NoSuchMethodException e) {

        } catch (InvocationTargetException e) {

        }

        // No extra window view was removed: bring back the game activity or drop the top content view
        ActivityManager am =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Assumes getRunningTasks returns at least one task. If the task's top class name lacks
        // "GameAct", that activity is relaunched by name from the app package. Otherwise the last
        // content child is removed, but only when more than one exists.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (!cn.getShortClassName().contains("GameAct")) {
            try {
                Class mainClass = Class
                        .forName(activity.getPackageName() + ".GameAct");
                startActivity(activity, new Intent(activity, mainClass));
                if (closeCallback != null) {
                    closeCallback.onAdsClose();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ViewGroup vg = activity.getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content);
            if (vg != null && vg.getChildCount() > 1) {
                vg.removeViewAt(vg.getChildCount() - 1);
                if (closeCallback != null) {
                    closeCallback.onAdsClose();
                }
            }
        }
    }

    /**
     * Same first step as forceExitInter, but without the window or relaunch fallbacks. The
     * listener is notified only when something was actually finished or removed.
     */
    private void forceExitInterGoogle() {
        Activity activity = ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity();
        Activity mainActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing() && activity != mainActivity) {
            activity.finish();
            if (closeCallback != null) {
                closeCallback.onAdsClose();
            }
        } else if (activity != null && !activity.isFinishing()) {
            ViewGroup vg = activity.getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content);
            if (vg != null && vg.getChildCount() > 1) {
                vg.removeViewAt(vg.getChildCount() - 1);
                if (closeCallback != null) {
                    closeCallback.onAdsClose();
                }
            }
        }
    }


    /**
     * Finishes a non-main top activity. Otherwise it only relaunches GameAct when the task's top
     * is not GameAct. Unlike the first branch, this second branch also runs for a finishing
     * activity.
     */
    private void forceExitVideo() {
        Activity activity = ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity();
        Activity mainActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing() && activity != mainActivity) {
            activity.finish();
            if (closeCallback != null) {
                closeCallback.onAdsClose();
            }
        } else if (activity != null) {
            ActivityManager am =
                    (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            if (!cn.getShortClassName().contains("GameAct")) {
                try {
                    Class mainClass = Class.forName(activity.getPackageName() + ".GameAct");
                    startActivity(activity, new Intent(activity, mainClass));
                    if (closeCallback != null) {
                        closeCallback.onAdsClose();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Only finishes a non-main top activity; with the main activity on top it does nothing.
     */
    private void forceExitVideoGoogle() {
        Activity activity = ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity();
        Activity mainActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing() && activity != mainActivity) {
            activity.finish();
            if (closeCallback != null) {
                closeCallback.onAdsClose();
            }
        }
    }

    /**
     * Writes a fixed debug log line before starting; a null intent starts nothing, and activity
     * must be non-null.
     */
    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static interface AdsCloseListener {
        public void onAdsClose();
    }

}
