/*
 * Base class for banner adapters. It holds the container view, the listener that receives results
 * and a main-thread handler, and turns subclass events into reports and listener calls. handle
 * either reports success at once for a client-side (C2S) bid outside preload mode, or loads now
 * through startLoadBanner, which runs the subclass's startRequestAd under the request timer.
 * Subclasses place their view with addAdView and call the notify methods; once isTimeOut is set,
 * most of these calls do nothing. For bidding, handleBidder resets the price and then either
 * schedules a runnable that reports price 0 or starts loading. notifyBidPrice compares a returned
 * price with floorPrice before passing it on through onBidPrice.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.ads.utils.AdTestUtil;
import com.jh.view.BannerContainer;
import com.utils.AdsBidType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import BidModels.BidRequest;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

/**
 * banner 基类
 */
public abstract class BaseBannerAdapter extends AdsAdapterBase {

    /**
     * Container the ad view goes into. It is replaced by switchRootView, and both assignments cast
     * to BannerContainer, so the view passed must be one.
     */
    protected BannerContainer rootView;

    /**
     * Receives results and is set to null by finish. After that, notify calls still report but
     * skip the listener.
     */
    protected AdListeners.AdListener2 coreListener;

    public boolean showCloseBtn = false;

    /**
     * Bound to the main looper, so the bid timeout runnable runs on the UI thread.
     */
    private Handler mHandler;

    /**
     * Runs when a preload C2S bid gets no price in time. It marks isBidTimeOut so a later
     * notifyBidPrice is ignored, sets the price to 0, and still answers through onBidPrice.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            AdTestUtil.LogDByDebug("TimeDownBideRequestRunnable run banner : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseBannerAdapter.this);
            }
        }
    };

    public BaseBannerAdapter(ViewGroup viewGroup, Context ctx, BannerConfig extrasBundle, AdPlatConfig adPlatConfig, AdListeners.AdListener2 platListener) {
        this.ctx = ctx;
        this.adzConfig = extrasBundle;
        this.adPlatConfig = adPlatConfig;
        this.rootView = ((BannerContainer) viewGroup);
        this.coreListener = platListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 默认 居中
     *
     * @param view
     */
    public void addAdView(View view) {
        // A full-width box 50 dp high, centred in the container.
        int height = CommonUtil.dip2px(ctx, 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addAdView(view, params);
    }

    @Override
    public void finish() {

        // onFinishClearCache runs on the main thread, directly when already there and otherwise
        // posted to the Activity. When called off the main thread with the Activity missing or
        // finishing, the method returns early, so neither the clear nor the listener reset
        // happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onFinishClearCache();
        } else {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFinishClearCache();
                }
            });
        }
        // The listener is dropped right after the clear is posted, so events arriving before the
        // posted clear runs are no longer forwarded.
        coreListener = null;
    }

    @Override
    public String getBannerClickPos() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        float density = ctx.getResources().getDisplayMetrics().density;
        // Builds "x,y" from the container's recorded tap position divided by its width and height,
        // with three decimals. The separator is forced to '.' so a comma decimal from the locale
        // cannot clash with the comma between the two values.
        float clickXPos = rootView.getBanner_X() / rootView.getWidth();
        float clickYPos = rootView.getBanner_Y() / rootView.getHeight();
        DecimalFormat format = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        String X = format.format(clickXPos);
        String Y = format.format(clickYPos);
        return X + "," + Y;
    }

    /**
     * 默认为配置的时间 单位毫秒
     */
    public int getBannerCloseTime() {
        // Converts configured seconds to milliseconds, e.g. banCloseTime 2.5 gives 2500; any
        // fraction of a millisecond is dropped by intValue.
        int clsTime = new Double(((BannerConfig) adzConfig).banCloseTime * 1000).intValue();
        AdTestUtil.LogDByDebug("getBannerCloseTime clsTime : " + clsTime);
        return clsTime;
    }

    /**
     * 获取banner失败刷新时间
     *
     * @return 单位是毫秒
     */
    public int getBannerFailTime() {
        // Reads the same banRefreshTime as the refresh interval, so the retry delay after a
        // failure equals the configured refresh period.
        int clsTime = new Double(((BannerConfig) adzConfig).banRefreshTime * 1000).intValue();
        return clsTime;
    }

    /**
     * banner 获取轮播速率 时间是毫秒
     */
    public int getBannerRefreshTime() {
        int refTime = new Double(((BannerConfig) adzConfig).banRefreshTime * 1000).intValue();
        double showtime = adPlatConfig.banShowTime;
        // A positive banShowTime overrides the refresh time. The cast applies before the
        // multiplication, so 2.5 gives 2000 ms. Zero or a negative value falls back to
        // banRefreshTime in milliseconds.
        return showtime > 0 ? (int) showtime * 1000 : refTime;
    }

    @Override
    public boolean handle(int timeout) {
        // For a C2S bid outside preload mode, handleBidder has already started the load, so this
        // only reports the request and success at once. Every other case loads now.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        } else {
            return startLoadBanner();
        }
    }

    protected boolean startLoadBanner() {

        // The timer starts before the subclass request so the request is covered by the timeout,
        // and it is stopped at once if startRequestAd refuses.
        startTimer();
        if (startRequestAd()) {

            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                reportBidPriceRequest();
            } else {
                // Outside the C2S non-preload case, the request is reported here only for a cache
                // request.
                if (isCacheRequest()) {//缓存请求则直接上报
                    reportRequestAd();
                }
            }

            return true;
        } else {
            stopTimer();
            // A C2S request that cannot start still calls onBidPrice so the bidding round gets an
            // answer. Coming from handleBidder, the price it carries is 0, because that method
            // resets it first.
            if (getBiddingType() == AdsBidType.C2S) {
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseBannerAdapter.this);
                }
            }
            return false;
        }

    }

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void switchRootView(View adContainer) {
        this.rootView = ((BannerContainer) adContainer);
    }

    @Override
    public void requestTimeOut() {
        finish();
    }

    /**
     * 自定义 展示 位置 与 大小 左 上 右 下 margin
     *
     * @param adView
     * @param params
     */
    public void addAdView(final View adView, final RelativeLayout.LayoutParams params) {

        // A view arriving after the request timed out is dropped. Otherwise it replaces whatever
        // the container held.
        if (isTimeOut) {
            AdTestUtil.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }
        if (adView == null) {
            AdTestUtil.LogDByDebug(getClass().getSimpleName() + "addAdView adView is null");
            return;
        }

        if (rootView == null) {
            AdTestUtil.LogDByDebug(getClass().getSimpleName() + "addAdView rootView is null");
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            rootView.removeAllViews();
            rootView.addView(adView, params);
        } else {

            // Off the main thread the swap is posted to the Activity, and skipped if that Activity
            // is finishing.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rootView.removeAllViews();
                    rootView.addView(adView, params);
                }
            });
        }

    }

    @Override
    public void startShowAd() {

    }

    /**
     * 请求成功
     */
    @Override
    public void notifyRequestAdSuccess() {

        // A success after a timeout is ignored. A plain waterfall request reports waterfall
        // success, while cache or bidding requests report request success.
        if (isTimeOut) {
            return;
        }

        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();

        if (!isCacheRequest() && !isBidding()) {
            reportWaterFallSuccess();
        } else {
            reportRequestAdScucess();
        }

        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void notifyRequestAdFail(String msg) {

        // After a timeout, only a failure whose message is exactly "requestTimeOut" gets through,
        // so later failures from the SDK are dropped.
        if (isTimeOut && !"requestTimeOut".equals(msg)) {
            return;
        }

        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        stopTimer();

        // For a C2S bid outside preload mode, a failure is sent as price 0 through onBidPrice
        // instead of as a failure report; onReceiveAdFailed is called in both cases.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {

            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(this);
            }
        } else {
            reportRequestAdFail(msg);
        }

        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    /**
     * 广告展示
     */
    @Override
    public void notifyShowAd() {
        // Reports the show with no creative id and level 0.
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String crid, int level) {

        // A show after a timeout is neither reported nor forwarded.
        if (isTimeOut) {
            return;
        }

        AdTestUtil.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(crid, level);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        // Only reported; the listener is not told of show errors.
        reportShowAdError(code, msg);
    }

    /**
     * 广告被点击
     */
    @Override
    public void notifyClickAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    /**
     * 广告关闭
     */
    public void notifyCloseAd() {
        AdTestUtil.LogD(getClass().getSimpleName() + " notifyCloseAd");

        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    /**
     * 预加载模式的起竞价请求
     */
    protected BidRequest preLoadBid() {
        // Subclasses that bid in preload mode return their request here; null means no bid request
        // was made.
        return null;
    }

    /**
     * 处理竞价
     */
    @Override
    public BidRequest handleBidder() {

        // Each round starts with the timeout flag cleared and a price of 0, so a price from an
        // earlier round is not carried over.
        isBidTimeOut = false;
        setBidAdPrice(0);

        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            reportBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // In preload mode the timeout fires after getReqOutTime milliseconds, or at once
                // when no bid request was produced, giving price 0 straight away. notifyBidPrice
                // cancels it if a price comes first.
                int delay = getReqOutTime();
                if (bidRequest == null) {
                    delay = 0;
                }
                mHandler.postDelayed(BidTimeDownRunnable, delay);
            } else {
                // Outside preload mode, a C2S bid starts the real load here.
                startLoadBanner();
            }
        }
        return bidRequest;
    }

    public void notifyRequestAdSuccess(double price) {

        if (isTimeOut) {
            return;
        }

        // A success with a price stops the timer and goes through notifyBidPrice instead of the
        // plain success path.
        stopTimer();

        AdTestUtil.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess price");
        notifyBidPrice(price);
    }

    public void hideCloseBtn() {
        showCloseBtn = false;
    }

    /**
     * 价格返回
     */
    public void notifyBidPrice(double price) {

        // A price is accepted only by a bidding adapter that has passed neither its bid timeout
        // nor its request timeout. A late price is dropped, since the timeout path has already
        // reported 0.
        if (isBidding() && (!isBidTimeOut && !isTimeOut)) {

            if (getBiddingType() == AdsBidType.C2S) {
                mHandler.removeCallbacks(BidTimeDownRunnable);
            }

            AdTestUtil.LogDByDebug(" Bidding 返回价格: " + price + " 底价: " + floorPrice);
            // With floorPrice 1.0: a price of 1.5 becomes the bid. A price of 0.8 is reported as a
            // loss with a second price between 1.0 and 1.01, and the bid is set to 0. A price of 0
            // is reported as a failure.
            if (price > floorPrice) {

                /**
                 * 设置 竞价价格
                 */
                setBidAdPrice(price);

                reportBidPriceRequestSuccess();

            } else {
                if (price > 0) {
                    reportBidPriceRequestSuccess();
                    receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<String, Object>());
                } else {
                    reportBidPriceRequestFail("price 0");
                }
                setBidAdPrice(0);
            }

            // Every accepted price, above the floor or not, ends with onBidPrice.
            if (coreListener != null) {
                coreListener.onBidPrice(BaseBannerAdapter.this);
            }

        }

    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String userExt, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWin, secondPrice, userExt, extraInfo);
    }

    /**
     * 是否为高阶广告
     *
     * @return true 代表 高阶, false 代表普通
     */
    public boolean isHighMemoryBanner() {
        // Subclasses override this to mark a high-memory banner; the default is a normal one.
        return false;
    }

}
