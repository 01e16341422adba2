/*
 * Runs the load, show and close cycle of a video ad for one ad platform, and passes each result to
 * the core listener along with reports and per-slot counters. startloadVideo checks the failure,
 * stop, interval and total-count limits, arms a main-thread timeout, then runs the subclass's
 * startRequestAd as a background task. The subclass later calls notifyRequestAdSuccess or
 * notifyRequestAdFail, and those results are deferred to the main-thread handler. The timeout, the
 * deferred success and failure paths and the bid paths all read and set mState, so a late outcome
 * after the first one only logs. Bidding adapters come in through handleBidder, and closing a
 * video starts a reload unless the adapter is bidding.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import BidModels.BidRequest;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.FullScreenViewUtil;
import com.ads.utils.NumCountManager;
import com.utils.AdsBidType;
import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVideoAdapter extends AdsAdapterBase {
    /**
     * Stores the time of the last load failure, in whole seconds, in shared preferences;
     * getLastFailedTime reads it back when isFailedReload is true.
     */
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_video_time";
    protected AdPlatListener coreListener;
    /**
     * Bound to the main looper, so timeouts and deferred success and failure results run on the UI
     * thread; stopLoad clears everything posted here.
     */
    private Handler mHandler;
    /**
     * Incremented by setLoadFail and reset to 0 in delaySuccess; startloadVideo refuses to load
     * once this exceeds mMaxReqFailTimes.
     */
    private int mFailTime = 0;//加载失败的次数
    /**
     * The comparison is strict: with a configured limit of 3, a start is refused only after the
     * fourth failure in a row.
     */
    private double mMaxReqFailTimes = 9.999999E06;//最多可以失败次数
    /**
     * Held in seconds and converted to milliseconds in startloadVideo; when 0, the interval check
     * is skipped.
     */
    protected double mReqInter = 0;  //请求间隔
    /**
     * Wall-clock milliseconds at the start of the latest request; it stays 0 until the first
     * request, which makes getRequestDelayTime return 0.
     */
    private long mFirstRequestTime;

    /**
     * Stops notifyCloseVideoAd from running twice for one show; addFullScreenView clears it again.
     */
    protected boolean isVideoClose;

    public BaseVideoAdapter(Context ctx, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdPlatListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        // A non-zero subclass delay takes priority over the configured reqInter.
        if (getDelayReqTime() != 0) {
            mReqInter = getDelayReqTime();
        } else {
            if (adPlatConfig.reqInter > 0) {
                mReqInter = adPlatConfig.reqInter;
            }
        }
        mStopLoad = false;
    }

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    @Override
    public boolean handle(int disCount) {
        // For C2S real-time bidding without preload, no load starts here (handleBidder starts it);
        // the request is reported and passed straight through the deferred success path.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        startloadVideo();
        return false;
    }

    public void reSetConfig(VideoConfig adzConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private boolean canReaVideo() {
        return NumCountManager.getInstance().canReqMaxNum(adPlatConfig, 4);
    }

    @Override
    public void finish() {
        onFinishClearCache();
        // Every later callback checks coreListener for null, so after this they only log and
        // report.
        coreListener = null;
    }

    @Override
    public void resetBidShowNumCount() {
        setNumCount(2);
    }

    @Override
    public double getAdPriorityPercent() {
        // Division binds before addition, so the platform id adds only a tiny tie-breaker:
        // priority 2, percent 0.5, platId 100 gives 2.5*100 + 100/1E06 = 250.0001.
        return (adPlatConfig.priority + adPlatConfig.percent) *
                100.0 + adPlatConfig.platId  //防止价格一样
                / 1E06;
    }

    @Override
    public Double getShowNumPercent() {
        AdTestUtil.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Reads the show counter that setNumCount(2) increments; for example, 6 shows with percent
        // 0.3 gives 20.
        double numberCount = NumCountManager.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2");
        return (numberCount / adPlatConfig.percent);
    }

    @Override
    public void addFullScreenView() {
        isVideoClose = false;
        // A close from the overlay goes through the same notifyCloseVideoAd path as a close from
        // the platform.
        FullScreenViewUtil.getInstance(ctx).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseVideoAd();
            }
        });

    }


    public void notifyVideoStarted(String platId, int adzType) {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        // Stored in seconds so that notifyCloseVideoAd can work out how long the video was
        // watched.
        videoShowTime = System.currentTimeMillis() / 1000L;
        reportShowAd(platId, adzType);
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }
    }

    @Override
    public void notifyShowAd() {//展示类广告展示后
    }


    /**
     * A value of 0 means no show is pending; notifyCloseVideoAd resets it, so the watch time is
     * reported once per show.
     */
    private long videoShowTime = 0;

    public void notifyCloseVideoAd() {
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;
        FullScreenViewUtil.getInstance(ctx).removeFullScreenView();
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");

        // Seconds since the show, capped at one hour; shown at 1000 s and closed at 1045 s gives
        // 45.
        int closeTime = PriceFormatUtil.toInt((System.currentTimeMillis() / 1000 - videoShowTime), 0);
        if (closeTime > 3600) {
            closeTime = 3600;
        }
        AdTestUtil.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        AdTestUtil.LogD(getClass().getSimpleName() + " videoShowTime : " + videoShowTime);
        AdTestUtil.LogDByDebug("canReportData " + canReportData);
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            if (canReportData) {
                reportIntersClose(closeTime);
            }
        }
        // Returning to STATE_START lets the reload below pass; bidding adapters skip that reload
        // because the bidder starts the next request.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        if (ctx != null && !((Activity) ctx).isFinishing() && !isBidding()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startloadVideo();
                }
            });
        }
    }


    public void notifyRequestAdSuccess(double bidPrice) {
        notifyBidPrice(bidPrice);
    }


    @Override
    public void notifyShowAdError(int errorCode, String msg) {
        reportShowAdError(errorCode, msg);
    }

    //回调，广告视频播放
    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }

    //回调，视频完成
    public void notifyVideoCompleted() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyVideoCompleted");
        reportVideoCompletedAd();
        setNumCount(16);
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    //回调，视频奖励
    public void notifyVideoRewarded(String msg) {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, msg);
        }
    }


    @Override
    public void notifyClickAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        setNumCount(3);
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }


    private void setNumCount(int type) {
        // The per-platform counter always counts shows (type 2), but counts other types only when
        // the platform has a timesLimit other than "0,0,0,0". The slot-wide key follows the slot's
        // own timesLimit.
        if (type == 2 || adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
            NumCountManager.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
        }
        if (adzConfig.timesLimit != null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            NumCountManager.getInstance().setNumCount("4_" + adzConfig.adzId + "_all_" + type);
        }
        if (type == 2 && adPlatConfig.platId == 521) {
            NumCountManager.getInstance().setNumCount("4_521_show");
        }
    }

    private boolean mStopLoad;

    /**
     * Each early return below sets STATE_FAIL without calling the listener, so the caller sees
     * only the state.
     */
    public void startloadVideo() {
        mState = STATE_START;
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            //总失败次数超出限制 默认
            if (mFailTime > mMaxReqFailTimes) {
                mState = STATE_FAIL;
                return;
            }

            //开关控制
            if (mStopLoad) {
                mState = STATE_FAIL;
                return;
            }

            // The interval applies only outside bidding: mReqInter 30 gives 30000 ms, and if the
            // last request started 10 s ago the remaining 20000 ms is positive, so this load is
            // skipped.
            if (!isBidding()) {
                //广告间隔
                if (mReqInter > 0) {
                    long delayTime = (long) (mReqInter * 1000);
                    long mDelayTime = getRequestDelayTime(delayTime);
                    if (mDelayTime > 0) {
                        mState = STATE_FAIL;
                        return;
                    }
                }
            }

            //广告总次数限制
            if (!canReaVideo()) {
                mState = STATE_FAIL;
                return;
            }
            // Recorded before the request so that the 500 ms deferral in the notify methods is
            // measured from here.
            mFirstRequestTime = System.currentTimeMillis();
            mState = STATE_REQUEST;
            // The timeout is armed before the async call; success, failure or a C2S bid price
            // removes it.
            mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
            AdManager.getInstance().startAsyncTask(new Runnable() {
                @Override
                public void run() {
                    // Runs on an AdManager background task; true only means the request was sent,
                    // and the result arrives later through the notify methods.
                    boolean isSuccess = startRequestAd();
                    if (isSuccess) {
                        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                            reportBidPriceRequest();
                        } else {
                            if (isCacheRequest()) {
                                reportRequestAd();
                            }
                        }
                        setNumCount(0);
                    } else {
                        // A failure to send still gives C2S bidding a bid callback, so the auction
                        // does not wait for this adapter.
                        if (getBiddingType() == AdsBidType.C2S) {
                            if (coreListener != null) {
                                coreListener.onBidPrice(BaseVideoAdapter.this);
                            }
                        }
                        mHandler.removeCallbacks(TimeDownRunnable);
                        mState = STATE_FAIL;
                    }
                }
            });
        } else {
            mState = STATE_FAIL;
        }
    }

    @Override
    public abstract boolean isLoaded();

    public abstract boolean startRequestAd();

    @Override
    public abstract void startShowAd();

    @Override
    public abstract void onResume();

    @Override
    public abstract void onPause();

    public abstract void onFinishClearCache();

    @Override
    public void stopLoad() {
        // Later calls to startloadVideo fail at once, and clearing the handler drops pending
        // timeouts and deferred results.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    //总超时
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            AdTestUtil.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            // Runs even when the state has already left STATE_REQUEST; isTimeOut makes
            // notifyBidPrice ignore a price that arrives late.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseVideoAdapter.this);
                }
            }
            // An earlier success or failure already moved the state on, so a late timeout does
            // nothing more.
            if (mState != STATE_REQUEST) {
                AdTestUtil.LogD(getClass().getSimpleName() + "video time out 已触发过回调，不重复接收");
                return;
            }
            setLoadFail("time out");
            // The failure is still counted and timestamped by setLoadFail, but the listener hears
            // nothing about it.
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                //C2S实时竞价不上报超时失败
                return;
            }
            reportTimeOutFail();
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(BaseVideoAdapter.this, "time out");
            }
            // For S2S, a timeout also clears the cache and drops the listener through finish.
            if (getBiddingType() == AdsBidType.S2S) {
                finish();
            }
        }
    };

    public boolean isFailedReload() {
        return false;
    }

    public long getDelayReqTime() {
        return 0;
    }

    private void setLoadFail(String error) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stored as whole seconds; getLastFailedTime converts it back to milliseconds, so the part
        // below one second is lost.
        int current = (int) (currentTimeMillis / 1000);
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, current);
        mState = STATE_FAIL;
        mFailTime += 1;
    }

    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag makes notifyBidPrice ignore a later price, so the zero price set here
            // stands.
            isBidTimeOut = true;
            AdTestUtil.LogDByDebug("TimeDownBideRequestRunnable run video : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseVideoAdapter.this);
            }
        }
    };

    public void notifyBidPrice(double bidPrice) {
        if (isBidding()) {
            // Only the first of a real price, a bid timeout or a load timeout decides the bid.
            if (!isBidTimeOut && !isTimeOut) {
                if (getBiddingType() == AdsBidType.C2S) {
                    mHandler.removeCallbacks(BidTimeDownRunnable);
                    mHandler.removeCallbacks(TimeDownRunnable);
                }
                AdTestUtil.LogDByDebug(" Bidding 返回价格: " + bidPrice + " 底价: " + floorPrice);
                // With floor 1.0, a bid of 1.5 sets the price. A bid of 0.8 is reported, then
                // marked as a loss at the floor plus under 0.01, and the price becomes 0. A bid of
                // 0 is reported as "price 0".
                if (bidPrice > floorPrice) {
                    setBidAdPrice(bidPrice);
                    reportBidPriceRequestSuccess();
                } else {
                    if (bidPrice > 0) {
                        reportBidPriceRequestSuccess();
                        //低于底价做拉竞败
                        String bidTokenInfo = "wtf";
                        receiveBidResult(false, floorPrice + Math.random() / 100, bidTokenInfo, new HashMap<String, Object>());
                    } else {
                        reportBidPriceRequestFail("price 0");
                    }
                    setBidAdPrice(0);
                }
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseVideoAdapter.this);
                }
            }

        }
    }

    protected BidRequest preLoadBid() {
        return null;
    }


    @Override
    public BidRequest handleBidder() {
        // Each bidding round starts with no price and no bid timeout.
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest preResult = preLoadBid();
        if (preResult != null) {
            reportBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // With no preload request, the delay is 0, so BidTimeDownRunnable reports a zero
                // price on the next main-loop pass. Without preload, C2S loads for real, and the
                // price comes through notifyRequestAdSuccess(double).
                int timeout = preResult != null ? getReqOutTime() : 0;
                mHandler.postDelayed(BidTimeDownRunnable, timeout);
            } else {
                startloadVideo();
            }
        }
        return preResult;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, String lossTokenInfo, Map<String, Object> adExtras) {
        super.receiveBidResult(isWin, winPrice, lossTokenInfo, adExtras);
    }


    @Override
    public void notifyRequestAdSuccess() {
        long currentTimeMillis = System.currentTimeMillis();
        // The delay is the full 500 ms and not the remainder: a result 200 ms after the start
        // waits 500 ms, while a result after 700 ms runs at once.
        long diff = currentTimeMillis - mFirstRequestTime;
        long delay = 500L;
        if (diff >= delay) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delay);
    }

    private void delaySuccess() {
        // Bidding passes even when the state has left STATE_REQUEST, so the bid result is still
        // delivered.
        if (mState == STATE_REQUEST || isBidding()) {
            AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
            //成功清失败次数
            mFailTime = 0;
            mState = STATE_SUCCESS;
            mHandler.removeCallbacks(TimeDownRunnable);
            // Success is reported only for cache requests or bidding, matching when startloadVideo
            // reported the request.
            if (isCacheRequest() || isBidding()) {
                reportRequestAdScucess();
            }
            setNumCount(1);
            if (coreListener != null) {
                coreListener.onVideoAdLoaded(this);
            }
        } else {
            AdTestUtil.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdSuccess 已触发过回调，不重复接收");
            return;
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - mFirstRequestTime;
        long delay = 500L;
        if (diff >= delay) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, delay);
    }

    private void delayFail(String error) {
        // Applies only while a request is pending; if a timeout or success came first, this only
        // logs.
        if (mState == STATE_REQUEST) {
            AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + error);
            mHandler.removeCallbacks(TimeDownRunnable);
            //失败记录
            setLoadFail("fail");
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {//C2S实时竞价失败只回调出价，不上报请求失败
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseVideoAdapter.this);
                }
            } else {
                reportRequestAdFail(error);
                if (coreListener != null) {
                    coreListener.onVideoAdFailedToLoad(BaseVideoAdapter.this, error);
                }
            }

        } else {
            AdTestUtil.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdFail 已触发过回调，不重复接收");
        }
    }

    private long getLastFailedTime() {
        // Returns 0 when no failure has been stored, and getRequestDelayTime treats 0 as no wait.
        int lastFailedTime = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        AdTestUtil.LogDByDebug("getLastFailedTime failedTime : " + lastFailedTime);
        return lastFailedTime * 1000L;
    }

    public int getDelayBackTime() {
        return  0;
    }
    /**
     * Returns how many milliseconds remain before the next request is allowed, or 0. The base time
     * is the last request start, or the stored failure time when isFailedReload is true. For
     * example, a base of 100000, a disTime of 30000 and a current time of 110000 gives 20000.
     */
    private long getRequestDelayTime(long disTime) {
        long firstRequestTime = mFirstRequestTime;
        if (isFailedReload()) {
            firstRequestTime = getLastFailedTime();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long requestDelayDuration = 0;
        if (firstRequestTime == 0) {
            return requestDelayDuration;
        }
        long delta = disTime;
        long requestDis = delta + firstRequestTime;
        if (requestDis < currentTimeMillis) {
            return requestDelayDuration;
        }
        AdTestUtil.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");

        return requestDis - currentTimeMillis;
    }

}
