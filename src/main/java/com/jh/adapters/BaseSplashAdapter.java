/*
 * Base class for splash ad adapters. startLoadHotSplash checks the context, a re-request interval,
 * a stop flag and a count limit. If all pass, it marks the adapter as requesting, arms a timeout
 * on a main-thread Handler and runs the subclass's startRequestAd on an async task. The subclass
 * reports back through notifyRequestAdSuccess or notifyRequestAdFail, which are deferred to at
 * least 500 ms after the request start; delaySuccess and delayFail then settle mState and forward
 * to the AdCoreListener. For C2S bidding, handleBidder and notifyBidPrice collect a price, cancel
 * the pending timeouts and pass it on through onBidPrice.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import BidModels.BidRequest;
import com.common.common.utils.SharedPreferencesUtil;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.NumCountManager;
import com.utils.AdsBidType;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;
import AdListeners.AdCoreListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSplashAdapter extends AdsAdapterBase {

    /**
     * Preference key holding the time of the last failed load in whole seconds; it is read back
     * only when isFailedReload returns true.
     */
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_hotSplash_time";
    /**
     * Set to null by finish, which is why every callback path checks it before use.
     */
    protected AdCoreListener coreListener;
    private boolean isHotSplashClose = false;
    // 重复请求使用
    private long mFirstRequestTime;
    /**
     * Bound to the main looper, so both timeout runnables and the deferred success and fail
     * callbacks run on the UI thread.
     */
    private Handler mHandler;
    // 热启广告重复请求间隔
    protected double mReqHotSplash = 0;
    /**
     * Once set by stopLoad, nothing in this class clears it, so every later startLoadHotSplash
     * ends in STATE_FAIL.
     */
    private boolean mStopLoad = false;

    /**
     * Fires getReqOutTime() ms after a request starts unless delaySuccess, delayFail,
     * notifyBidPrice (C2S) or a false startRequestAd removes it first.
     */
    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {

            AdTestUtil.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            // A bidding adapter that is not preloaded reports price 0 here even when the state has
            // already left STATE_REQUEST.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseSplashAdapter.this);
                }
            }

            // Only a still-pending request turns into a failure; a C2S adapter that is not
            // preloaded then returns without reportTimeOutFail.
            if (mState != STATE_REQUEST) {
                AdTestUtil.LogD(getClass().getSimpleName() + "splash notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            mState = STATE_FAIL;
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                return;
            }
            reportTimeOutFail();
        }
    };
    /**
     * Armed only by handleBidder for preloaded C2S bids; setting isBidTimeOut makes any later
     * notifyBidPrice return early.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            isBidTimeOut = true;
            AdTestUtil.LogDByDebug("TimeDownBideRequestRunnable run inter : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseSplashAdapter.this);
            }
        }
    };

    protected ViewGroup rootView;

    /**
     * A non-zero getDelayReqTime override takes precedence over adPlatConfig.reqInter; if neither
     * applies, mReqHotSplash stays 0 and no interval gate is applied. The override runs before the
     * subclass's own field initializers.
     */
    public BaseSplashAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig,
                             AdPlatConfig adPlatConfig, AdCoreListener listener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        mHandler = new Handler(Looper.getMainLooper());
        coreListener = listener;
        if (getDelayReqTime() != 0) {
            mReqHotSplash = getDelayReqTime();
        } else {
            if (adPlatConfig.reqInter > 0) {
                mReqHotSplash = adPlatConfig.reqInter;
            }
        }

    }

    private boolean canRequstAd() {
        // Delegates the request-count limit check for this platform config to NumCountManager.
        return NumCountManager.getInstance().canReqMaxNum(adPlatConfig, 2);
    }

    // 等待时间，之后开始请求
    public long getDelayReqTime() {
        return 0;
    }

    /**
     * Acts only while STATE_REQUEST, so a timeout or an earlier callback that already moved the
     * state makes this a no-op. A C2S adapter that is not preloaded reports price 0 instead of a
     * failure, and both branches store the failure time.
     */
    private void delayFail(String err) {
        if (mState != STATE_REQUEST) {
            AdTestUtil.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);

        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + err);
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseSplashAdapter.this);
            }
        } else {
            reportRequestAdFail(err);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(BaseSplashAdapter.this, err);
            }
        }
        setLoadFail("fail");
    }

    private void delaySuccess() {
        // Unlike delayFail, a bidding adapter passes even after the timeout set STATE_FAIL, so a
        // late fill still reaches onReceiveAdSuccess.
        if (mState != STATE_REQUEST && !isBidding()) {
            AdTestUtil.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(BaseSplashAdapter.this);
        }
        if (isCacheRequest() || isBidding() ) {
            reportRequestAdScucess();
        }
        setNumCount(1);
    }

    // 按请求、成功、展示、点击分别计数
    private void setNumCount(int type) {
        // Shows (type 2) are always counted; other types are counted only when the platform's
        // timesLimit is non-null and differs from the literal "0,0,0,0". For example, adzId 12,
        // platId 7 and type 3 give the key "12_7_3" and the zone-wide key "1_12_all_3".
        if (type == 2 || (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            NumCountManager.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
        }
        if (adzConfig.timesLimit != null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            NumCountManager.getInstance().setNumCount("1_" + adzConfig.adzId + "_all_" + type);
        }
        if (type == 2 && adPlatConfig.platId == 521) {
            NumCountManager.getInstance().setNumCount("1_521_show");
        }
    }

    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }


    public double getCountDown() {
        double countDown = ((InterstitialConfig) adzConfig).countDown;
        // A negative value falls back to 5, so -1 becomes 5 while 0 is kept.
        if (countDown < 0) {
            countDown = 5;
        }
        return countDown;
    }

    /**
     * Returns the milliseconds still left before delayTime has elapsed since the reference time.
     * For example, a first request at 10000, a delay of 30000 and now at 25000 give 15000. A
     * reference of 0, meaning no earlier request or no stored failure, gives 0.
     */
    protected long getFirstRequestDelayTime(long delayTime) {
        long requestTime = mFirstRequestTime;
        long currentTime = System.currentTimeMillis();
        if (isFailedReload()) {
            // 失败重新请求的逻辑
            requestTime = getLastFailedTime();
        }
        if (requestTime == 0) {
            return 0;
        }

        long ff = requestTime + delayTime;
        if (ff < currentTime) {
            return 0;
        } else {
            AdTestUtil.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
            return ff - currentTime;
        }

    }

    public boolean isFailedReload() {
        return false;
    }

    private long getLastFailedTime() {
        int failedTime = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        AdTestUtil.LogDByDebug("getLastFailedTime failedTime : " + failedTime);
        // The stored value is in seconds, so it is scaled to milliseconds to match
        // currentTimeMillis.
        return failedTime * 1000L;
    }

    private void setLoadFail(String code) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stored as seconds so that it fits in an int preference.
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) (currentTimeMillis / 1000));
        mState = STATE_FAIL;
    }

    @Override
    public Double getShowNumPercent() {
        AdTestUtil.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Ratio of recorded shows for this zone and platform to the configured percent.
        return NumCountManager.getInstance().getNumCount(adzConfig.adzId
                + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public boolean handle(int state) {
        // A C2S adapter that is not preloaded already started loading in handleBidder, so here it
        // only reports and posts success. This method always returns false.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else
            startLoadHotSplash();

        return false;
    }

    @Override
    public BidRequest handleBidder() {
        // Clears the bid timeout flag and the price before each bidding round.
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            reportBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // A null bidRequest arms the bid timeout with 0 delay, so price 0 is reported on
                // the next pass of the looper.
                int TMIE_OUT_DELAY = bidRequest != null ? getReqOutTime() : 0;
                mHandler.postDelayed(BidTimeDownRunnable, TMIE_OUT_DELAY);
            } else {
                // Starts the real load; the price arrives later through
                // notifyRequestAdSuccess(double).
                startLoadHotSplash();
            }
        }
        return bidRequest;
    }

    public void notifyBidPrice(double adPrice) {
        // Ignored when not bidding or once either timeout has fired, so a late price cannot
        // override the reported 0.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            //已返回cb
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        AdTestUtil.LogDByDebug(" Bidding 返回价格: " + adPrice + " 底价: " + floorPrice);
        // A price above the floor is kept. A positive price at or below the floor counts as a
        // successful price request but is passed to receiveBidResult as a loss with a second price
        // of the floor plus less than 0.01. In both of those cases the adapter's own price ends up
        // 0.
        if (adPrice > floorPrice) {
            setBidAdPrice(adPrice);
            reportBidPriceRequestSuccess();
        } else {
            if (adPrice > 0) {
                reportBidPriceRequestSuccess();
                HashMap<String, Object> hashMap = new HashMap<>();
                receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", hashMap);
            } else {
                reportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(BaseSplashAdapter.this);
        }
    }

    @Override
    public void notifyClickAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(BaseSplashAdapter.this);
        }
        setNumCount(3);
    }

    public void notifyCloseAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyCloseAd");
        // Returning to STATE_START lets a later load pass the state checks again.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(BaseSplashAdapter.this);
        }
    }

    @Override
    public void notifyRequestAdFail(final String error) {
        long duration = System.currentTimeMillis() - mFirstRequestTime;
        // The delay is a fixed 500 ms rather than the remainder, so a failure 200 ms after the
        // start is handled 500 ms later, while one at 800 ms is handled at once.
        long delayTime = duration >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, delayTime);
    }

    public void notifyRequestAdSuccess(double adPrice) {
        notifyBidPrice(adPrice);
    }


    protected BidRequest preLoadBid() {
        return null;
    }

    @Override
    public void notifyShowAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyShowAd");
        // After a timeout this overload drops the show; the two-argument overload has no such
        // check.
        if (isTimeOut) {
            return;
        }
        // notifyShowAd(String, int) calls setNumCount(2), so this path records the show count
        // once.
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String adSourceId, int nwType) {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyShowAd");
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onShowAd(BaseSplashAdapter.this);
        }
        reportShowAd(adSourceId, nwType);
    }

    @Override
    public void notifyRequestAdSuccess() {
        long duration = System.currentTimeMillis() - mFirstRequestTime;
        long delayTime = duration >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    @Override
    public void notifyShowAdError(int errorType, String errorMsg) {
        reportShowAdError(errorType, errorMsg);
    }


    @Override
    public void receiveBidResult(boolean isWinBid, double secondPrice,
                                 String secondAdnName, Map<String, Object> extra) {
        super.receiveBidResult(isWinBid, secondPrice, secondAdnName, extra);
    }

    public void startLoadHotSplash() {
        mState = STATE_START;
        // These gates run in order, and each one that fails sets STATE_FAIL and returns without
        // calling the listener.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            //容错：防止被释放
            mState = STATE_FAIL;
            return;
        }
        // Bidding adapters skip the re-request interval gate.
        if (!isBidding()) {
            if (mReqHotSplash > 0
                    && getFirstRequestDelayTime((long) (mReqHotSplash * 1000)) > 0) {
                mState = STATE_FAIL;
                return;
            }
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        if (!canRequstAd()) {
            mState = STATE_FAIL;
            return;
        }
        // This time is also the start point for the 500 ms callback deferral and for the interval
        // check on the next load.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        // startRequestAd runs off the main thread. A false return cancels the timeout and, for
        // C2S, reports whatever price is currently set.
        AdManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                if (startRequestAd()) {
                    if (getBiddingType() == AdsBidType.C2S
                            && !isPreLoadBid()) {
                        reportBidPriceRequest();
                    } else {
                        if (isCacheRequest()) {
                            reportRequestAd();
                        }
                    }
                    setNumCount(0);//缓存类请求 不管当前有没填充 都算作一次不定次数次请求
                } else {
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(BaseSplashAdapter.this);
                        }
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });
    }

    /**
     * Returning true means the request was sent and its result is expected through the notify
     * methods or the timeout.
     */
    public abstract boolean startRequestAd();

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();

    /**
     * Called by finish before the listener is cleared.
     */
    public abstract void onFinishClearCache();

    @Override
    public void stopLoad() {
        // Removing every callback with a null token also drops the deferred success and fail
        // posts.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }


}
