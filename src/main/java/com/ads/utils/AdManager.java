/*
 * Process-wide singleton that holds a cached thread pool for background work and a one-thread
 * scheduler for a repeating initialization task, builds a delayed close button for ads, and caches
 * consent results. The first call to either consent query reads both the EEA location and the
 * personal-ads permission from GdprInitializer and stores them in one GdprResult, so later calls
 * to both queries return those stored values. The scheduler can be shut down and is rebuilt by the
 * next scheduling call.
 */
package com.ads.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatUtil;

import privacy.GdprInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile AdManager instance;
    private ExecutorService service = Executors.newCachedThreadPool();
    private ScheduledExecutorService initService = Executors.newScheduledThreadPool(1);
    /**
     * Null until the first consent query; after that it is filled once and reused.
     */
    private GdprResult gdprReult;


    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a hidden close image that becomes visible after a delay taken from the "inter_bt"
     * online value in seconds. A first showing with a value of 3 or less waits 3000 ms; otherwise
     * the wait is value times 1000, capped at 15000. For example, value 2 on a first showing gives
     * 3000, value 2 later gives 2000, and value 20 gives 15000. A missing or unparsable value
     * parses to 0, so there is no wait unless isFirst. The caller must add the view to a layout.
     */
    public ImageView getGoogleBt(Context context, final boolean isFirst) {
        final int value = PriceFormatUtil.parseInt(BaseActivityHelper.getOnlineConfigParams("inter_bt"), 0);
        AdTestUtil.LogDByDebug("getOnlineConfigParams: inter_bt: " + value);
        int time;
        if (value <= 3 && isFirst) {
            time = 3000;
        } else {
            time = value * 1000;
        }
        if (time > 15000) {
            time = 15000;//最后显示15s
        }
        AdTestUtil.LogDByDebug("getOnlineConfigParams: inter_bt: " + time + "ms");
        ImageView imageButton = new ImageView(context);
        imageButton.setVisibility(View.GONE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The drawable is looked up by name in the app's own package at run time.
        int resid = context.getResources().getIdentifier("ic_ad_close", "drawable", applicationInfo.packageName);
        imageButton.setImageDrawable(context.getResources().getDrawable(resid));
        // Posting to the main looper lets this method be called from any thread while the
        // visibility change runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageButton.setVisibility(View.VISIBLE);
            }
        }, time);
        return imageButton;
    }

    public ExecutorService getService() {
        return service;
    }

    /**
     * The first call of this method or isLocationEea fills the cache for both values.
     */
    public boolean isAllowPersonalAds(Context context) {
        if (gdprReult != null) {
            return gdprReult.isAllowPersonalAds();
        } else {
            boolean isLocationEea = GdprInitializer.isLocationEea();
            boolean isAllowPersonalAds = GdprInitializer.isAllowPersonalAds(context);
            gdprReult = new GdprResult();
            gdprReult.setLocationEea(isLocationEea);
            gdprReult.setAllowPersonalAds(isAllowPersonalAds);
        }
        return gdprReult.isAllowPersonalAds();
    }

    public boolean isLocationEea(Context context) {
        if (gdprReult != null) {
            return gdprReult.isLocationEea();
        } else {
            boolean isLocationEea = GdprInitializer.isLocationEea();
            boolean isAllowPersonalAds = GdprInitializer.isAllowPersonalAds(context);
            gdprReult = new GdprResult();
            gdprReult.setLocationEea(isLocationEea);
            gdprReult.setAllowPersonalAds(isAllowPersonalAds);
        }
        return gdprReult.isLocationEea();
    }

    public class GdprResult {
        private boolean isLocationEea;
        private boolean isAllowPersonalAds;

        public boolean isLocationEea() {
            return isLocationEea;
        }

        public boolean isAllowPersonalAds() {
            return isAllowPersonalAds;
        }

        public void setLocationEea(boolean locationEea) {
            isLocationEea = locationEea;
        }

        public void setAllowPersonalAds(boolean allowPersonalAds) {
            isAllowPersonalAds = allowPersonalAds;
        }
    }

    /**
     * After this, startInitScheduleAtFixedRate builds a new scheduler.
     */
    public void shutDownInitService() {
        if (initService != null) {
            initService.shutdownNow();
            initService = null;
        }
    }

    public void startAsyncTask(Runnable command) {
        if(service==null){
            service = Executors.newCachedThreadPool();
        }
        service.execute(command);
    }

    /**
     * The command runs once at once and then every period milliseconds. The scheduler has one
     * thread, so commands scheduled here run one at a time.
     */
    public void startInitScheduleAtFixedRate(Runnable command, long period) {
        if(initService==null){
            initService = Executors.newScheduledThreadPool(1);
        }
        initService.scheduleAtFixedRate(command, 0, period, TimeUnit.MILLISECONDS);
    }
}
