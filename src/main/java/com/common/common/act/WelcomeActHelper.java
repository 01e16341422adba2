/*
 * Times the splash screen and reports its outcome once. A java.util.Timer fires every 200 ms and
 * posts message 0 to a main-looper Handler, so onTimerTick runs on the main thread and adds 200 ms
 * to realCostTime only while the activity is running. Once realCostTime reaches maxShowTime, a
 * pending state is turned into failure. notifyTaskFinish2 is the single exit: it calls onSuccess
 * or onFail on completeInterface, clears the factory's saved state and stops the timer. Subclasses
 * decide when arriveShowMinTime becomes true and when the init task starts.
 */
package com.common.common.act;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.common.common.UserApp;
import com.common.common.interior.R;
import com.common.route.WelcomeActRoute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActHelper {

    /**
     * Zero here; WelcomeActHelperV1 replaces it from config and V2 never reads it.
     */
    protected long minShowTime = 0 * 200;  // 最短显示时长
    /**
     * notifyTaskFinish2 does nothing until this is true; the base class never sets it, only
     * subclasses or restored state do.
     */
    protected boolean arriveShowMinTime;  // 已经过了最短显示时间
    protected WelcomeView welcomeView;
    /**
     * Added by notifySplashAdSuccess on top of realCostTime plus the ad's display time when
     * widening the timeout.
     */
    private long extraShowTime = 2 * 1000;  //判断是否超过最大时间用的额外延迟时间
    protected long realCostTime;  // 实际消耗的时间（Ms）
    protected boolean activityRunning = true;

    protected boolean splashTaskFinished; // 任务结束标志位
    protected boolean appTaskStarted; // 欢迎页任务开始标志
    protected boolean timerRunning; // 定时器运行标志
    protected WelcomeActRoute.WelcomeActCompleteInterface completeInterface;
    private TimerTask timerTask;
    private Timer timer = new Timer();
    /**
     * Message 0 is the timer tick; message 1 is the minimum-time check posted by
     * WelcomeActHelperV1.
     */
    protected Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: {
                    // The timer can tick before setWelcomeView is called, as when restored state
                    // restarts it in the activity's onCreate.
                    if (welcomeView == null) {
                        UserApp.LogD("COM-WelcomeActHelper", "handle timer period message ，but iWelcomeView is null ");
                        return;
                    }
                    onTimerTick();
                    break;
                }
                case 1:{
                    checkWelcomeReady();
                }
            }
        }
    };

    protected void checkWelcomeReady() {
        // nothing to do
    }

    /**
     * Decodes at target density 240 first; if that returns null it retries with the density
     * openRawResource recorded for the resource.
     */
    private Bitmap loadIconBitmap(Resources res, int resId) {
        TypedValue value = new TypedValue();
        res.openRawResource(resId, value);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTargetDensity = 240;

        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opt);
        if (bitmap == null) {
            opt.inTargetDensity = value.density;
            bitmap = BitmapFactory.decodeResource(res, resId, opt);
        }

        return bitmap;
    }

    protected void startTimer() {
        // 1. 定义Timer和TimerTask
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        };

        // cancelTimers nulls the Timer and a cancelled Timer cannot schedule again, so a new one
        // is created when restarting.
        if (timer == null) {
            timer = new Timer();
        }

        // 2. 启动Timer和TimerTask
        long milliseconds = 200; // 每200毫秒触发一次
        // First tick after 200 ms, then every 200 ms.
        timer.schedule(timerTask, milliseconds, milliseconds);
        timerRunning = true;
    }

    // 来自活动的暂停通知
    public void pause() {
        UserApp.LogD("COM-WelcomeActHelper", "暂停计时器");
        // Paused time is not counted: onTimerTick skips accumulation and notifyTaskFinish2 returns
        // early while this is false.
        activityRunning = false;
    }

    // 活动的恢复通知
    public void resume() {
        UserApp.LogD("COM-WelcomeActHelper", "启动计时器");
        activityRunning = true;
    }

    // 设置回调接口
    public void setCompleteInterface(WelcomeActRoute.WelcomeActCompleteInterface callbackInterface) {
        completeInterface = callbackInterface;
    }

    public void setWelcomeView(WelcomeView view) {
        welcomeView = view;
    }

    private void cancelTimers()
    {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Drops tick or ready-check messages already queued so none are handled after the timers
        // stop.
        timerHandler.removeCallbacksAndMessages(null);

        UserApp.LogD("COM-WelcomeActHelper", "销毁定时器");
    }

    public void release() {
        //如果欢迎页的任务尚未完成，保存欢迎页的配置信息
        if (!splashTaskFinished && null != completeInterface) {
            // Saved only while the callback is still owed, so the next activity instance can
            // resume timing and report.
            WelcomeActHelperFactory.saveHelper(this, welcomeView.getReadyState());
        }
        cancelTimers();

        welcomeView = null;
    }

    public void startCountDown() {
        UserApp.LogD("COM-WelcomeActHelper", "startCountDown 调用mActivityRunning: " + activityRunning);
        startTimer();
    }

    // 定时器时间到达的处理
    protected void onTimerTick() {
        UserApp.LogD("COM-WelcomeActHelper", "定时器打印 realCostTime：" + realCostTime
                + ",mActivityRunning: " + activityRunning
                + ",showMaxTime: " + maxShowTime+",showMinTime: " + minShowTime
                + ",readyState: " + welcomeView.getReadyState());

        // E.g. with maxShowTime 8000 the timeout is reached after 40 ticks counted while running,
        // about 8 s of visible time.
        if(activityRunning) {
            realCostTime += 200;
            checkTaskTimeout();
        }
    }

    protected void checkTaskTimeout() {
        UserApp.LogD("COM-WelcomeActHelper", "checkTaskTimeout ");
        // On timeout a ready state of 1 still counts as success and anything else becomes -1; the
        // finish still waits for arriveShowMinTime.
        if (realCostTime >= maxShowTime) {
            //欢迎页超时了，通知任务失败
            if (welcomeView.getReadyState() != WelcomeAct.WELCOME_ACT_INIT_READY_STATE) {
                welcomeView.setReadyState(WelcomeAct.WELCOME_ACT_INIT_FAIL_STATE);
            }
            notifyTaskFinish2();
        }
    }

    public void notifyTaskFinish2() {
        UserApp.LogD("COM-WelcomeActHelper", "notifyTaskFinish() -arriveShowMinTime:" + arriveShowMinTime
                + ",isSplashTaskFinish:" + splashTaskFinished + ",mActivityRunning:" + activityRunning);

        // Each early return leaves completion to a later call from resume, the timer or the
        // minimum-time check.
        if (!activityRunning) {
            return;
        }

        // 任务结束判定
        if (splashTaskFinished) {
            return;
        }

        if (!arriveShowMinTime) {
            return;
        }

        // Set before the callback so a nested call cannot report twice.
        splashTaskFinished = true;
        if (null != completeInterface) {
            if (welcomeView.getReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE) {
                completeInterface.onSuccess();
            } else {
                completeInterface.onFail();
            }
            // Clearing the callback and the factory copy means a later activity instance will not
            // restore and report this finished task again.
            completeInterface = null;

            WelcomeActHelperFactory.clearHelper();
        }

        cancelTimers();
    }

    /**
     * Timeout in counted milliseconds; it only grows, through notifySplashAdSuccess.
     */
    protected long  maxShowTime = 8 * 1000;  // 超时时长

    public void notifySplashAdSuccess(long nActualShowTime) {
        // Example: realCostTime 3000, ad time 4000, extra 2000 gives 9000 > 8000, so maxShowTime
        // becomes 9000; a sum not above the current value leaves it unchanged.
        if (realCostTime + nActualShowTime + extraShowTime > maxShowTime) {
            maxShowTime = realCostTime + nActualShowTime + extraShowTime;
        }

        UserApp.LogD("COM-WelcomeActHelper", "notifySplashAdSuccess showMaxTime:" + maxShowTime);
    }

    protected void cacheSplashImage() {
        Context applicationContext = welcomeView.getContext();
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The asset is copied only on the first start of this app version or when the cached
            // file is missing.
            File cacheFile = new File(applicationContext.getFilesDir(), "app_show.png");
            // 没有缓存或应用更新时才需要重新创建缓存
            if (!UserApp.isFirstStartVer(applicationContext) && cacheFile.exists()) {
                return;
            }

            //需要将图片复制到内部的存储空间
            try {
                //1.获取assets目录的图片输入流
                inputStream = applicationContext.getAssets().open("app_show.png");

                //2.将图片拷贝到内部的存储空间
                outputStream = applicationContext.openFileOutput("app_show.png", Context.MODE_PRIVATE);
                //3.循环读写把文件写入内部存储空间
                byte[] buffer = new byte[1024];
                int len;
                // Reads 1024-byte chunks until read returns a non-positive count.
                while ((len = inputStream.read(buffer)) > 0) {
                    //写到outputStream里
                    outputStream.write(buffer, 0, len);
                }
            } catch (Exception e) {
                //需要拷贝其他的图片或者是拷贝其他的icon
                if (outputStream != null) {
                    outputStream.close();
                }
                // Fallback when the asset copy fails: the app icon is encoded as a quality-100 PNG
                // into the same file, and reopening with MODE_PRIVATE overwrites any partial copy.
                Bitmap icon = loadIconBitmap(applicationContext.getResources(), R.drawable.app_icon);
                outputStream = applicationContext.openFileOutput("app_show.png", Context.MODE_PRIVATE);
                icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            // Failures here, including a failed fallback, are only printed and the splash flow
            // goes on.
            e.printStackTrace();
        } finally {
            // Close the stream...
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
