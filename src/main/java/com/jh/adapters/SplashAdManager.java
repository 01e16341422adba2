package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.ads.utils.AdTestUtil;

/**
 * @Description: 用于创建及管理 MAX App Open 广告（开屏及热开屏），MaxAdsManager 使用
 */
public class SplashAdManager {
  static SplashAdManager instance = null;
  private static String TAG = "MaxSplashAdManager ";

  private Context mSplashContext; //开屏上下文
  private AdListener mAdListener;
  private RevenueListener mRevenueListener;
  /**
   * A main-looper handler created by initSplash. Before that, no timeout or hot reload is
   * scheduled.
   */
  private Handler mHandler;

  /**
   * The cold splash gets exactly one outcome: whichever of timeout, load success or load failure
   * comes first sets this, and the later ones are dropped.
   */
  private boolean mSplashBack = false;// 开屏是否已回调
  /**
   * Seconds.
   */
  private static final int SPLASH_MAX_REQUEST_TIME = 8; // 最大不超过8秒
  private int mRequestOutTime = 3; // 广告请求过期时间，默认3s
  private MaxAppOpenAd mSplashAd;
  private String mSplashPid;

  private MaxAppOpenAd mHotSplashAd;
  private String mHotSplashPid;
  private long mHotSplashLoadedTime = 0; //热开屏 加载成功的时间
  /**
   * Milliseconds: four hours is 14 400 000. A hot ad loaded longer ago than this is not shown.
   */
  private static final int FOUR_HOUR_TIME = 240 * 60 * 1000; // 四小时

  public static SplashAdManager getInstance() {
    if (instance == null) {
      synchronized (SplashAdManager.class) {
        if (instance == null) {
          instance = new SplashAdManager();
        }
      }
    }
    return instance;
  }

  private void log(String msg) {
    AdTestUtil.LogDByDebug(TAG + msg);
  }

  /* 初始化开屏及热开屏 */
  public void initSplash(Context ctx) {
    mHandler = new Handler(Looper.getMainLooper());
    mSplashContext = ctx;
  }

  /**
   * Seconds; anything above 8 becomes 8.
   */
  public void setRequestOutTime(int outTime) {
    // Zero or negative values are kept as given, so the timeout runs on the next main-loop pass.
    if (outTime > SPLASH_MAX_REQUEST_TIME) {
      mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
    } else {
      mRequestOutTime = outTime;
    }
  }

  public void setAdListener(AdListener listener) {
    mAdListener = listener;
  }

  public void setRevenueListener(RevenueListener listener) {
    mRevenueListener = listener;
  }

  private boolean isContextAlive() {
    return mSplashContext != null
            && !(mSplashContext instanceof Activity && ((Activity) mSplashContext).isFinishing());
  }

  /* 加载开屏 */
  public boolean loadSplash(String id) {
    log("loadSplash start id: " + id);
    if (!isContextAlive() || TextUtils.isEmpty(id)) {
      return false;
    }
    mSplashPid = id;
    // The timer starts, and mSplashBack is reset, before the load, so the cold splash gets its
    // outcome within mRequestOutTime seconds.
    startTimeOut();
    if (mSplashAd != null) {
      // The previous cold ad is destroyed before a new one replaces it.
      mSplashAd.destroy();
    }
    mSplashAd = new MaxAppOpenAd(id, mSplashContext);
    mSplashAd.setListener(splashListener);
    mSplashAd.setRevenueListener(revenueListener);
    mSplashAd.loadAd();
    return true;
  }

  /**
   * 开始计时 请求超时
   */
  private void startTimeOut() {
    log("startTimeOut RequestOutTime: " + mRequestOutTime);
    mSplashBack = false;
    if (null != mHandler) {
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!mSplashBack) {
            mSplashBack = true;
            log("request time out");
            if (mAdListener != null) {
              mAdListener.onAdLoadFailed(mSplashPid, -1, "splash_time_out");
            }
          }
        }
      }, mRequestOutTime * 1000);
    }
  }

  MaxAdListener splashListener = new MaxAdListener() {
    @Override
    public void onAdLoaded(MaxAd ad) {
      log("loadSplash onAdLoaded");
      if (mSplashBack) {
        return;
      }
      mSplashBack = true;
      if (mAdListener != null) {
        mAdListener.onAdLoaded(ad);
      }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
      log("loadSplash onAdLoadFailed: " + error.getCode() + " " + error.getMessage());
      if (mSplashBack) {
        return;
      }
      mSplashBack = true;
      if (mAdListener != null) {
        mAdListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
      }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
      log("loadSplash onAdDisplayed");
      if (mAdListener != null) {
        mAdListener.onAdDisplayed(ad);
      }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
      // A show failure also closes the splash, as AdmobAppOpenAdManager does, so the game goes on.
      log("loadSplash onAdDisplayFailed");
      // Dropped so that showSplash cannot show it again.
      mSplashAd = null;
      if (mAdListener != null) {
        mAdListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
        mAdListener.onAdHidden(ad);
      }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
      log("loadSplash onAdHidden");
      mSplashAd = null;
      if (mAdListener != null) {
        mAdListener.onAdHidden(ad);
      }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
      log("loadSplash onAdClicked");
      if (mAdListener != null) {
        mAdListener.onAdClicked(ad);
      }
    }
  };

  /**
   * Shared by the cold and hot ads, so both report revenue to the same RevenueListener.
   */
  MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
      if (mRevenueListener != null) {
        mRevenueListener.onAdRevenuePaid(ad);
      }
    }
  };

  /*
      展示开屏
   */
  public void showSplash() {
    if (mSplashAd != null && mSplashAd.isReady() && isContextAlive()) {
      mSplashAd.showAd();
    }
  }

  /*
      加载热开屏
   */
  public void loadHotSplash(String pid) {
    log("loadHotSplash ");
    if (!isContextAlive() || TextUtils.isEmpty(pid)) {
      return;
    }
    mHotSplashPid = pid;
    loadHotSplashAd();
  }

  private void loadHotSplashAd() {
    // Also guards the delayed runnable: without a pid or a live context, the reload does nothing.
    if (mHotSplashPid == null || !isContextAlive()) {
      return;
    }
    if (mHotSplashAd != null) {
      mHotSplashAd.destroy();
    }
    mHotSplashAd = new MaxAppOpenAd(mHotSplashPid, mSplashContext);
    mHotSplashAd.setListener(hotSplashListener);
    mHotSplashAd.setRevenueListener(revenueListener);
    mHotSplashAd.loadAd();
  }

  private Runnable loadHotSplashRunnable = new Runnable() {
    @Override
    public void run() {
      log("loadHotSplash loadHotSplashRunnable run");
      loadHotSplashAd();
    }
  };

  /**
   * Failures retry after one minute; after a close or a show failure the next hot ad is requested
   * right away.
   */
  private void reloadHotSplash(long delay) {
    if (null != mHandler) {
      mHandler.removeCallbacks(loadHotSplashRunnable);
      // removeCallbacks runs first, so at most one reload is pending, with the latest delay.
      mHandler.postDelayed(loadHotSplashRunnable, delay); //调用下次广告加载
    }
  }

  MaxAdListener hotSplashListener = new MaxAdListener() {
    @Override
    public void onAdLoaded(MaxAd ad) {
      log("loadHotSplash onAdLoaded ");
      // The load time used by the four-hour freshness check in showHotSplash.
      mHotSplashLoadedTime = System.currentTimeMillis();
      if (mAdListener != null) {
        mAdListener.onAdLoaded(ad);
      }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
      log("loadHotSplash onAdLoadFailed: " + error.getCode() + " " + error.getMessage());
      reloadHotSplash(1 * 60 * 1000);
      if (mAdListener != null) {
        mAdListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
      }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
      log("loadHotSplash onAdDisplayed");
      if (mAdListener != null) {
        mAdListener.onAdDisplayed(ad);
      }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
      log("loadHotSplash onAdDisplayFailed");
      reloadHotSplash(0);
      if (mAdListener != null) {
        mAdListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
        // onAdHidden follows, so the listener sees the hot splash end just as after a close.
        mAdListener.onAdHidden(ad);
      }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
      log("loadHotSplash onAdHidden");
      reloadHotSplash(0);
      if (mAdListener != null) {
        mAdListener.onAdHidden(ad);
      }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
      log("loadHotSplash onAdClicked");
      if (mAdListener != null) {
        mAdListener.onAdClicked(ad);
      }
    }
  };

  /*
      判断热启动 广告是否加载成功 并展示
   */
  public boolean showHotSplash() {
    log("showHotSplash ");
    // An ad older than four hours is left unshown, and a new load is scheduled after one minute.
    if (mHotSplashAd != null && mHotSplashAd.isReady()
            && System.currentTimeMillis() - mHotSplashLoadedTime <= FOUR_HOUR_TIME) {
      mHotSplashAd.showAd();
      return true;
    }
    log("未缓存到广告");
    reloadHotSplash(1 * 60 * 1000);
    return false;
  }

  public interface AdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMsg);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
  }

  public interface RevenueListener {
    void onAdRevenuePaid(MaxAd ad);
  }
}
