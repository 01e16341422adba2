/*
 * Runs the bidding and loading flow of a splash ad source and forwards its events to a core
 * SplashListener, each after its matching report call. handleBidder opens a bid round: it clears
 * the bid timeout flag and price and asks the subclass for a server bid request through
 * preLoadBid. For C2S it then either arms a main-thread deadline (preload) or starts loading at
 * once (no preload). A price comes back through notifyBidPrice, which cancels that deadline, keeps
 * or zeroes the price against floorPrice and answers the listener with onBidPrice. handle later
 * either confirms the ad loaded during bidding or starts the load, the isBidTimeOut and isTimeOut
 * flags drop late callbacks, and finish drops the listener, view and context after the subclass
 * clears its cache.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ads.utils.AdTestUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;

public abstract class BiddingAdAdapter extends AdsAdapterBase {
    protected ViewGroup rootView;
    protected AdListeners.SplashListener coreListener;
    /**
     * Bound to the main looper, so the bid deadline runnable runs on the UI thread whichever
     * thread calls handleBidder.
     */
    private Handler mHandler;

    /**
     * Bid deadline: marks the round timed out so a later notifyBidPrice is dropped, and answers
     * the listener with a price of 0.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // 请求超时
            isBidTimeOut = true;
            AdTestUtil.LogDByDebug("TimeDownBideRequestRunnable run banner : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BiddingAdAdapter.this);
            }
        }
    };

    public BiddingAdAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig, AdPlatConfig adPlatConfig, AdListeners.SplashListener coreListener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void finish() {
        // Subclass clean-up runs first, while ctx and the listener are still set.
        onFinishClearCache();
        coreListener = null;
        rootView = null;
        ctx = null;
    }


    /**
     * Starts the load timer before the request so the timeout covers the asynchronous load. When
     * the request starts, C2S without preload counts it as a bid-price request, since the load
     * itself is the bid; otherwise only cache requests are reported. When it cannot start, the
     * timer stops and a C2S source answers the listener at once with its current price, which is 0
     * unless a bid set one.
     */
    private boolean starLoadSplash() {
        startTimer();
        boolean isShow = startRequestAd();
        if (isShow) {
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                reportBidPriceRequest();
            } else {
                if (isCacheRequest()) {
                    reportRequestAd();
                }
            }
            return true;
        } else {
            stopTimer();
            if (getBiddingType() == AdsBidType.C2S) {
                if (coreListener != null) {
                    coreListener.onBidPrice(BiddingAdAdapter.this);
                }
            }
            return false;
        }
    }

    public abstract boolean startRequestAd();

    @Override
    public boolean handle(int index) {
        // For C2S without preload the ad was already requested by handleBidder, so this only
        // reports and confirms success.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        } else {
            return starLoadSplash();
        }
    }

    @Override
    public BidModels.BidRequest handleBidder() {
        // Reset for each round; the deadline runnable and notifyBidPrice both read these.
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidModels.BidRequest request = preLoadBid();
        if (request != null) {
            reportBidPriceRequest();
        }

        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // With a request the deadline is reqOutTime, e.g. 3000 gives the price that long
                // to arrive; with no request the delay is 0, so the runnable fires on the next
                // main-loop turn and reports price 0.
                int reqOutTime = getReqOutTime();
                int value = 0;
                if (request != null) {
                    // PreLoad 并且有价格的情况下，预请求超时时间
                    value = reqOutTime;
                }
                mHandler.postDelayed(BidTimeDownRunnable, value);
            } else {
                // 不进行预请求的情况下 ，直接请求广告
                starLoadSplash();
            }
        }
        return request;
    }

    /**
     * The default joins no server bid; subclasses return a request to take part. Null skips the
     * bid-price report and, for C2S preload, leads to an immediate zero price.
     */
    protected BidModels.BidRequest preLoadBid() {
        return null;
    }

    /**
     * Takes a price only while bidding and before either timeout. A price strictly above
     * floorPrice is kept; at or below it the price is zeroed, and a positive one is reported as a
     * lost bid at floorPrice plus 0 to 0.01, e.g. floor 1.0 and price 1.0 give a second price in
     * [1.0, 1.01).
     */
    public void notifyBidPrice(double price) {
        if (!isBidding()) {
            return;
        }
        if (isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            // Cancels the deadline so it cannot overwrite this price with 0.
            mHandler.removeCallbacks(BidTimeDownRunnable);
        }

        AdTestUtil.LogDByDebug(" Bidding 返回价格: " + price + " 底价: " + floorPrice);
        if (price > floorPrice) {
            setBidAdPrice(price);
            reportBidPriceRequestSuccess();
        } else {
            if (price > 0) {
                reportBidPriceRequestSuccess();
                receiveBidResult(false, floorPrice + (Math.random()) / 100, "wtf", new HashMap<String, Object>());
            } else {
                reportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(BiddingAdAdapter.this);
        }
    }

    /**
     * Stops the load timer before passing the price on, so a load that returned a price is not
     * also timed out.
     */
    public void notifyPriceSuccess(double price) {
        // 触发竞价上报
        if (isTimeOut) {
            return;
        }
        stopTimer();
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess price");
        notifyBidPrice(price);
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (isTimeOut) {
            return;
        }
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        // Cache and bidding loads report as requests; anything else counts as a waterfall success.
        if (isCacheRequest() || isBidding()) {
            reportRequestAdScucess();
        } else {
            reportWaterFallSuccess();
        }
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // After a timeout only the "requestTimeOut" message gets through, so the timeout itself is
        // reported while late SDK errors are dropped.
        if (isTimeOut) {
            if (!"requestTimeOut".equals(msg)) {
                return;
            }
        }
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        stopTimer();
        // Here the failed load was the bid, so it answers with price 0 instead of a failure
        // report; the listener still gets onReceiveAdFailed below.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) { // 不用预加载
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BiddingAdAdapter.this);
            }
        } else {
            reportRequestAdFail(msg);
        }
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyShowAd() {
        // Show is dropped after a timeout; click and close below are not.
        if (isTimeOut) {
            return;
        }
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(null, 0);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyClickAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    /**
     * Only reported; the listener is not told.
     */
    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Called by finish before ctx and coreListener are cleared.
     */
    public abstract void onFinishClearCache();
}
