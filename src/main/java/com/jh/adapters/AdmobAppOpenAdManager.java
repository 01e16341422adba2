/*
 * Manages two Google Mobile Ads app-open flows through one lazily created singleton: a cold-start
 * splash and a hot splash, each with its own context and SplashConfig set by initSplash. For the
 * cold path, initSplash, setRequest and setAdListener come first; loadSplash then notifies the
 * listener, arms a timeout on a main-looper Handler and loads. Whichever of timeout, load success
 * or load failure arrives first wins through the mSplashBack flag, and showSplash shows the result
 * only on a WelcomeAct. The hot path caches one ad, reloads through a shared runnable after
 * failures and closes, and showHotSplash rejects ads older than four hours. Timings go out as
 * "ads_admob_splash_time" events.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.act.WelcomeAct;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;

import app.ad.config.SplashConfig;

import java.util.HashMap;

/**
 * @Description: 用于创建及管理App Open广告
 */
public class AdmobAppOpenAdManager {
  /**
   * Created on first use by getInstance().
   */
  static AdmobAppOpenAdManager instance = null;
  private Context mSplashContext; //开屏上下文
  private SplashAdListener mAppOpenSplashListener;
  private AdRequest mAdRequest;
  /**
   * Set to true once the current cold load has its single outcome (timeout, loaded, failed, or
   * forced by setrequestTimeOut); any outcome after that is ignored.
   */
  private boolean mSplashBack = false;// 开屏是否已回调
  /**
   * Start of the current cold load in milliseconds; every "value" in the timing events is measured
   * from here.
   */
  private long mTime;
  private static String TAG = "AdmobAppOpenAdManager ";

  public SplashConfig mSplashConfig;

  private static final int SPLASH_MAX_REQUEST_TIME = 8; // 最大不超过8秒

  /**
   * In seconds; turned into milliseconds when the timeout is posted.
   */
  private int mRequestOutTime = 3; // 广告请求过期时间，默认3s

  private AppOpenAd mAppOpenAd;


  private Context mHotSplashContext; // 热开屏上下文
  public SplashConfig mHotSplashConfig;

  /**
   * Compared against FOUR_HOUR_TIME in showHotSplash to reject stale ads.
   */
  private long mHotSplashLoadedTime = 0; //热开屏 加载成功的时间
  private AppOpenAd mHotAppOpenAd;

  /**
   * 240 * 60 * 1000 = 14,400,000 ms, which fits in an int.
   */
  private static final int FOUR_HOUR_TIME = 240 * 60 * 1000; // 四小时

  /**
   * Created in initSplash; until then the cold timeout and every hot reload are skipped by their
   * null checks.
   */
  private Handler mHandler;
  /**
   * Placement id from the last loadHotSplash call, reused by every later reload.
   */
  private String mHotSplashPid;


  /**
   * Double-checked locking, so concurrent first calls build only one instance.
   */
  public static AdmobAppOpenAdManager getInstance() {
    if (instance == null) {
      synchronized (AdmobAppOpenAdManager.class) {
        if (instance == null) {
          instance = new AdmobAppOpenAdManager();
        }
      }
    }
    return instance;
  }

  public static int getOrientation(Activity context) {
    if(BaseActivityHelper.isPortrait(context)){
      return AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
    }else{
      return AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
    }
  }

  /* 初始化开屏及热开屏 */
  public void initSplash(Context ctx, SplashConfig splashConfig) {
    // A new handler is made on every call. A hotsplash value of 1 fills the hot slots; any other
    // value fills the cold ones.
    mHandler = new Handler(Looper.getMainLooper());
    if (splashConfig.hotsplash == 1) {
      mHotSplashContext = ctx;
      mHotSplashConfig = splashConfig;
    } else {
      mSplashContext = ctx;
      mSplashConfig = splashConfig;
    }
  }

  /**
   * The same request is used for both cold and hot loads.
   */
  public void setRequest(AdRequest adRequest) {
    mAdRequest = adRequest;
  }

  public void setRequestOutTime(int outTime) {
    // Caps the timeout without a lower bound: 10 becomes 8, 5 stays 5, and 0 or a negative value
    // passes through unchanged.
    if (outTime > SPLASH_MAX_REQUEST_TIME) {
      mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
    } else {
      mRequestOutTime = outTime;
    }
  }

  private void log(String msg) {
    AdTestUtil.LogDByDebug(TAG + msg);
  }

  public void setAdListener(SplashAdListener listener) {
    mAppOpenSplashListener = listener;
  }

  /* 加载开屏 */
  public boolean loadSplash(String id) {
    log("loadSplash start ");
    // Returns false without telling the listener. The context is cast to Activity, so it must be
    // one.
    if (mSplashContext == null
            || ((Activity) mSplashContext).isFinishing()
            || mSplashConfig == null
            || TextUtils.isEmpty(id)) {
      return false;
    }
    // Called without a null check, so setAdListener must come before loadSplash.
    mAppOpenSplashListener.onAdLoad(mSplashConfig);
    startTimeOut();
    mTime = System.currentTimeMillis();

    log("loadSplash AppOpenAd.load ");
    AppOpenAd.load(
            mSplashContext,
            id,
            mAdRequest,
            getOrientation((Activity)mSplashContext),
            splashLoadCallback
    );
    return true;
  }

  /**
   * 开始计时 请求超时
   */
  private void startTimeOut() {
    log("startTimeOut RequestOutTime: " + mRequestOutTime);
    // Clearing the flag starts a new race among the timeout and the two load callbacks.
    mSplashBack = false;
    if (null != mHandler) {
      // With the default of 3 seconds, this fires 3000 ms later. If nothing has answered by then,
      // it claims the outcome, logs a "request" event and reports "splash_time_out".
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!mSplashBack) {
            mSplashBack = true;
            log("request time out");

            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "request");
            map.put("value", (System.currentTimeMillis() - mTime));
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", map);

            if (mSplashConfig != null && mAppOpenSplashListener != null) {
              mAppOpenSplashListener.onReceiveAdFailed(mSplashConfig, "splash_time_out");
            }
          }
        }
      }, mRequestOutTime * 1000);
    }
  }

  /**
   * 设置请求超时
   */
  public void setrequestTimeOut() {
    // Marks the outcome as already given, so a pending timeout does nothing and a later load
    // success only drops its ad.
    mSplashBack = true;
  }

  AppOpenAd.AppOpenAdLoadCallback splashLoadCallback = new AppOpenAd.AppOpenAdLoadCallback()
  {
    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
      // The "loaded" event is sent even when the timeout has already won.
      long time = System.currentTimeMillis() - mTime;
      log("loadSplash onAppOpenAdLoaded time : " + time);
      HashMap<String, Object> map = new HashMap<>();
      map.put("type", "loaded");
      map.put("value", time);
      BaseActivityHelper.onNewEvent("ads_admob_splash_time", map);

      // Too late: the ad is not kept and the context is cleared, so showSplash will show nothing.
      if (mSplashBack) {
        mSplashContext = null;
        return;
      }
      mSplashBack = true;
      // Kept for showSplash.
      mAppOpenAd = appOpenAd;

      if (mAppOpenSplashListener != null) {
        mAppOpenSplashListener.onReceiveAdSuccess(mSplashConfig);
      }
      log("loadSplash 开屏 成功 ");
      log("loadSplash onAppOpenAdLoaded appOpenAd : " + appOpenAd);
      // Dismissal and show failure both clear the context and report onCloseAd, but only dismissal
      // also drops mAppOpenAd.
      appOpenAd.setFullScreenContentCallback(
              new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                  log("loadSplash onAdDismissed");
                  mSplashContext = null;
                  if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onCloseAd(mSplashConfig);
                  }
                  mAppOpenAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                  long timeSplash = System.currentTimeMillis() - mTime;
                  log("loadSplash nAdFailedToShow adError : " + adError);
                  mSplashContext = null;
                  if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onCloseAd(mSplashConfig);
                  }

                  HashMap<String, Object> map = new HashMap<>();
                  map.put("type", "showfail");
                  map.put("value", timeSplash);
                  BaseActivityHelper.onNewEvent("ads_admob_splash_time", map);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  long timeSplash = System.currentTimeMillis() - mTime;
                  log("loadSplash onAdShowed");
                  if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onShowAd(mSplashConfig);
                  }

                  HashMap<String, Object> map = new HashMap<>();
                  map.put("type", "show");
                  map.put("value", timeSplash);
                  BaseActivityHelper.onNewEvent("ads_admob_splash_time", map);
                }

                @Override
                public void onAdClicked() {
                  log("loadSplash onAdClicked");
                  if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onClickAd(mSplashConfig);
                  }
                }

                @Override
                public void onAdImpression() {
                  log("loadSplash onAdImpression");
                }
              }
      );

      // Reuses the "loaded" map, overwriting both keys, so "showad" carries the same load time.
      map.put("type", "showad");
      map.put("value", time);
      BaseActivityHelper.onNewEvent("ads_admob_splash_time", map);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
      long time = System.currentTimeMillis() - mTime;
      log("loadSplash onAppOpenAdFailedToLoad time : " + time);
      log("loadSplash onAppOpenAdFailedToLoad loadAdError : " + adError);
      // The context is cleared before the flag check, so it is dropped even if the timeout already
      // answered.
      mSplashContext = null;
      if (mSplashBack) {
        return;
      }
      mSplashBack = true;
      if (mAppOpenSplashListener != null) {
        mAppOpenSplashListener.onReceiveAdFailed(
                mSplashConfig,
                "onAppOpenAdLoaded \u8bf7\u6c42\u5f00\u5c4f\u5931\u8d25"
        );
      }
      HashMap<String, Object> map = new HashMap<>();
      map.put("type", "failed");
      map.put("value", time);
      BaseActivityHelper.onNewEvent("ads_admob_splash_time", map);
    }
  };


  /*
      展示开屏
   */
  public void showSplash() {
    // Shows only when an ad was stored, the context is still held and it is a WelcomeAct;
    // otherwise the call does nothing.
    if (mAppOpenAd != null && mSplashContext != null) {
      if (mSplashContext instanceof WelcomeAct) {
        mAppOpenAd.show((Activity) mSplashContext);
      }
    }
  }


  /*
      加载热开屏
   */
  public void loadHotSplash(String pid) {
    log("loadHotSplash ");
    // Returns quietly with no retry scheduled, so a later loadHotSplash call is needed.
    if (mHotSplashContext == null || ((Activity) mHotSplashContext).isFinishing()) {
      return;
    }
    // When initSplash gave no hot config, one is fetched from AdsFacade; if that is still null,
    // nothing loads.
    if (mHotSplashConfig == null) {
      mHotSplashConfig = AdsFacade.getInstance().getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH, 1);
      log("loadHotSplash mHotSplashConfig: " + mHotSplashConfig);
      if (mHotSplashConfig == null) {
        return;
      }
    }
    mHotSplashPid = pid;
    loadHotSplashAd();
  }

  private void loadHotSplashAd() {
    // Guards runnable-triggered reloads that run before any loadHotSplash has stored a pid.
    if (mHotSplashPid == null) {
      return;
    }
    if (mAppOpenSplashListener != null) {
      mAppOpenSplashListener.onAdLoad(mHotSplashConfig);
    }

    AppOpenAd.load(
            mHotSplashContext,
            mHotSplashPid,
            mAdRequest,
            getOrientation((Activity)mHotSplashContext),
            hotSplashLoadCallback
    );
  }

  /**
   * The cached ad is cleared before reloading, so showHotSplash takes its not-cached branch until
   * the new load arrives.
   */
  private Runnable loadHotSplashRunnable = new Runnable() {
    @Override
    public void run() {
      log("loadHotSplash loadAppOpenAdRunnable run");
      mHotAppOpenAd = null;
      loadHotSplashAd();
    }
  };


  AppOpenAd.AppOpenAdLoadCallback hotSplashLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
      log("loadHotSplash onAdFailedToLoad  : " + adError);
      if (null != mHandler) {
        // Removing first keeps at most one reload pending; the retry runs 60,000 ms later.
        mHandler.removeCallbacks(loadHotSplashRunnable);
        mHandler.postDelayed(loadHotSplashRunnable, 1 * 60 * 1000); //调用下次广告加载
      }
      if (mAppOpenSplashListener != null) {
        mAppOpenSplashListener.onReceiveAdFailed(
                mHotSplashConfig,
                "onAppOpenAdLoaded \u8bf7\u6c42\u70ed\u5f00\u5c4f\u5931\u8d25"
        );
      }
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
      log("loadHotSplash onAdLoaded ");
      // The timestamp that showHotSplash's four-hour check reads.
      mHotSplashLoadedTime = System.currentTimeMillis();
      mHotAppOpenAd = appOpenAd;
      // Every hot ad shares this one callback object.
      mHotAppOpenAd.setFullScreenContentCallback(hotFullScreenCallback);
      if(mAppOpenSplashListener != null){
        mAppOpenSplashListener.onReceiveAdSuccess(mHotSplashConfig);
      }
    }
  };

  /**
   * After a close or a failed show, the next hot ad is requested at once; the runnable also clears
   * the old reference.
   */
  FullScreenContentCallback hotFullScreenCallback = new FullScreenContentCallback() {
    @Override
    public void onAdDismissedFullScreenContent() {
      log("loadHotSplash onAdDismissed");
      if (null != mHandler) {
        mHandler.removeCallbacks(loadHotSplashRunnable);
        mHandler.post(loadHotSplashRunnable); //调用下次广告加载
      }
      if (mAppOpenSplashListener != null) {
        mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
      }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
      log("loadHotSplash onAdFailedToShow");
      if (null != mHandler) {
        mHandler.removeCallbacks(loadHotSplashRunnable);
        mHandler.post(loadHotSplashRunnable); //调用下次广告加载
      }
      if (mAppOpenSplashListener != null) {
        mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
      }
    }

    @Override
    public void onAdShowedFullScreenContent() {
      log("loadHotSplash onAdShowed");
      if (mAppOpenSplashListener != null) {
        mAppOpenSplashListener.onShowAd(mHotSplashConfig);
      }
    }
  };

  /*
      判断热启动 广告是否加载成功 并展示
   */
  public boolean showHotSplash() {
    log("showHotSplash ");
    if (mHotSplashContext != null && mHotAppOpenAd != null) {
      // Example: an ad loaded at time T and shown at T plus 14,400,001 ms is over the limit, so it
      // returns false and schedules a reload for a minute later. The stale ad stays cached until
      // that runnable clears it.
      if (System.currentTimeMillis() - mHotSplashLoadedTime > FOUR_HOUR_TIME) {
        log("未缓存到广告");
        if (null != mHandler) {
          mHandler.removeCallbacks(loadHotSplashRunnable);
          mHandler.postDelayed(loadHotSplashRunnable, 1 * 60 * 1000); //调用下次广告加载
        }
        return false;
      }
      // The reference is not cleared here; that happens when the dismissal posts the reload
      // runnable.
      mHotAppOpenAd.show((Activity) mHotSplashContext);
      return true;
    } else {
      log("未缓存到广告");
      // No ad cached: a load is retried after one minute instead of now.
      if (null != mHandler) {
        mHandler.removeCallbacks(loadHotSplashRunnable);
        mHandler.postDelayed(loadHotSplashRunnable, 1 * 60 * 1000); //调用下次广告加载
      }
    }
    return false;
  }


  /**
   * Both flows report here; the SplashConfig passed in, cold or hot, tells which flow the event
   * belongs to.
   */
  public interface SplashAdListener {
    void onAdLoad(SplashConfig splashConfig);

    void onShowAd(SplashConfig splashConfig);

    void onClickAd(SplashConfig splashConfig);

    void onCloseAd(SplashConfig splashConfig);

    /**
     * msg is "splash_time_out" for the cold timeout and a fixed text for load failures.
     */
    void onReceiveAdFailed(SplashConfig splashConfig, String msg);

    void onReceiveAdSuccess(SplashConfig splashConfig);
  }


}
