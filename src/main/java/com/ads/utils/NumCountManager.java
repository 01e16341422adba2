/*
 * Keeps daily ad-request counters and accumulated play time in SharedPreferences, and uses them to
 * enforce request limits. initUtil loads the stored values and starts a 10-second task that runs
 * PutData. PutData first clears everything when the date has changed, then adds 10 seconds of play
 * time while resumed, then writes the counters if they changed. Limits are comma-separated strings
 * of up to four numbers, each checked against its own counter. Counters are kept in mSaveNumCount,
 * which stays null until initUtil runs.
 */
package com.ads.utils;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import app.ad.config.AdPlatConfig;
import app.ad.config.AdzConfig;

public class NumCountManager {

    private static final String TAG = "NumUtil";
    static NumCountManager instance;
    private HashMap<String, Integer> mSaveNumCount;
    private int mSavePlayTime;
    private ScheduledExecutorService mCountScheduled = Executors.newScheduledThreadPool(1);
    private String mDayTime;
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    private boolean mNeedWrite = false;

    private String KEY_TIME = "key_time";
    private boolean isResume = true;

    /**
     * On first use no day is stored, so today's date is saved and counting starts against today.
     */
    private String getDayTime() {
        String dayTime = SharedPreferencesUtil.getInstance().getString(KEY_DAY, null);
        if (TextUtils.isEmpty(dayTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = simpleDateFormat.format(new Date());
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, date);
            return date;
        }
        return dayTime;
    }

    /**
     * Returns an empty map when nothing is stored or the JSON fails to parse.
     */
    private HashMap<String, Integer> getHashMapData() {
        String strJson = SharedPreferencesUtil.getInstance().getString(KEY_NUM, null);
        HashMap<String, Integer> saveCountMap = new HashMap<>();
        if (strJson == null) {
            return saveCountMap;
        }
        try {
            Gson gson = new Gson();
            saveCountMap = gson
                    .fromJson(strJson, new TypeToken<HashMap<String, Integer>>() {
                    }.getType());

        } catch (Exception e) {
        }
        return saveCountMap;
    }

    public static NumCountManager getInstance() {
        if (instance == null) {
            synchronized (NumCountManager.class) {
                if (instance == null) {
                    instance = new NumCountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 for a missing key or null map; the catch also covers a stored null value failing
     * to unbox.
     */
    private int getMaxNum(String key) {
        try {
            if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
                return mSaveNumCount.get(key);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    private int getPlayTimeData() {
        int playTime = SharedPreferencesUtil.getInstance().getInt(KEY_TIME, 0);
        return playTime;
    }

    /**
     * On a new date, the in-memory and stored counts and play time are reset. Ticks within the
     * same day return at once.
     */
    private void putDayData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        if (TextUtils.equals(date, mDayTime)) {
            return;
        }
        mDayTime = date;
        try {
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, mDayTime);
            mSaveNumCount.clear();
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, null);
            mSavePlayTime = 0;
            SharedPreferencesUtil.getInstance().setInt(KEY_TIME, 0);

        } catch (Exception e) {
        }
    }

    private void putNumData() {
        if (!mNeedWrite) {
            return;
        }
        try {

            Gson gson = new Gson();
            String strData = gson.toJson(mSaveNumCount);
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, strData);
        } catch (Exception e) {

        }
        mNeedWrite = false;
    }

    /**
     * Adds 10 per tick to match the 10-second schedule, so play time is in seconds: six resumed
     * ticks add 60.
     */
    private void putPlayTimeData() {
        if (!getInstance().isResume) {
            return;
        }
        mSavePlayTime += 10;
        SharedPreferencesUtil.getInstance().setInt(KEY_TIME, mSavePlayTime);
    }

    /**
     * The day check runs first, so the first tick of a new day clears old data before adding its
     * 10 seconds and writing counts.
     */
    public void PutData() {
        putDayData();
        putPlayTimeData();
        putNumData();
    }

    /**
     * A null config, an empty limit, or "0,0,0,0" always allows. Limit i is compared with the
     * counter "<adzType>_<adzId>_all_<i>". With "3,0,0,0", a counter of 3 blocks and 2 allows.
     * Non-numeric or zero entries are ignored.
     */
    public boolean canBaseConfigReqMaxNum(AdzConfig adzConfig) {
        if (adzConfig == null
                || TextUtils.isEmpty(adzConfig.timesLimit) || TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            return true;
        }
        String[] limits = adzConfig.timesLimit.split(",");
        if (limits == null || limits.length == 0) {
            return true;
        }
        int num = 0;
        for (int i = 0; i < 4 && i < limits.length; i++) {
            num = PriceFormatUtil.parseInt(limits[i], 0);
            int req = getMaxNum(adzConfig.adzType + "_" + adzConfig.adzId + "_all_" + i);
            if (num >= 1 && req >= num) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as above, per platform, using counters "<adzType>_<platId>_<i>"; platConfig must
     * be non-null.
     */
    public boolean canReqMaxNum(AdPlatConfig platConfig, int adzType) {
        if (TextUtils.isEmpty(platConfig.timesLimit) || TextUtils.equals(platConfig.timesLimit, "0,0,0,0")) {
            return true;
        }
        String[] limits = platConfig.timesLimit.split(",");
        if (limits == null || limits.length == 0) {
            return true;
        }
        int num = 0;
        for (int i = 0; i < 4 && i < limits.length; i++) {
            num = PriceFormatUtil.parseInt(limits[i], 0);
            if (num < 1) {
                continue;
            }
            int req = getMaxNum(adzType + "_" + platConfig.platId + "_" + i);
            if (req >= num) {
                return false;
            }
        }
        return true;
    }


    /**
     * Flushes before stopping, so the stored counts survive while the in-memory map is emptied. A
     * later initUtil creates a new scheduler.
     */
    public void clear() {
        PutData();
        if (mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }
        if (mSaveNumCount != null) {
            mSaveNumCount.clear();
        }
    }

    /**
     * Sets the counter to 0 whether or not it existed, and marks it for writing on the next tick.
     */
    public void clearNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                mSaveNumCount.put(key, 0);
            } else {
                mSaveNumCount.put(key, 0);
            }
        } catch (Exception e) {
        }

        mNeedWrite = true;
    }

    public int getNumCount(String key) {
        if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
            return mSaveNumCount.get(key);
        }

        return 0;
    }

    public int getSavePlayTime() {
        return mSavePlayTime;
    }

    /**
     * Reloads all state from storage, then schedules PutData every 10 seconds starting
     * immediately.
     */
    public void initUtil(Application application) {
        isResume = true;
        mSavePlayTime = getPlayTimeData();
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        if (mCountScheduled == null) {
            mCountScheduled = Executors.newScheduledThreadPool(1);
        }

        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Only stops play-time accumulation; counters still change and are written.
     */
    public void pause() {
        isResume = false;
    }

    public void resume() {
        isResume = true;
    }

    /**
     * Starts a missing key at 1. Before initUtil the map is null; the exception is swallowed but
     * the write flag is still set.
     */
    public void setNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                mSaveNumCount.put(key, mSaveNumCount.get(key) + 1);
            } else {
                mSaveNumCount.put(key, 1);
            }
        } catch (Exception e) {
        }
        mNeedWrite = true;
    }

}
