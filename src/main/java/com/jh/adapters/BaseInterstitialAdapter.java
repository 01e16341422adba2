/*
 * Drives one interstitial platform's load cycle and turns raw SDK callbacks into one reported
 * result for the InterstitialListener. startLoadInter (or handleBidder for bidding) checks the
 * stop flag, request interval and quota, sets mState to STATE_REQUEST, arms TimeDownRunnable and
 * runs the subclass's startRequestAd off the main thread. The subclass answers through
 * notifyRequestAdSuccess, notifyRequestAdFail or notifyBidPrice. Success and failure are posted to
 * the main-thread handler and accepted only while a request is pending, so a timeout and a late
 * SDK answer cannot both reach the listener. Show, click and close notifications update counters,
 * reports and the overlay.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.FullScreenViewUtil;
import com.ads.utils.NumCountManager;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import BidModels.BidRequest;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;

public abstract class BaseInterstitialAdapter extends AdsAdapterBase {

	/**
	 * Holds the last load failure time in whole seconds since the epoch, written by setLoadFail
	 * and read back by getLastFailedTime.
	 */
	private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_inter_time";
	protected InterstitialListener coreListener;

	protected boolean isInterClose;
	/**
	 * Wall-clock millis when the current request started; the base for the 500 ms result delay and
	 * for the request-interval check.
	 */
	private long mFirstRequestTime;
	private Handler mHandler;
	/**
	 * Set on each accepted load success and cleared by the first reported show, so one load yields
	 * at most one onShowAd and one show report.
	 */
	private boolean canReportShow = false;
	/**
	 * Show time in epoch seconds, zero when no show is pending; notifyCloseAd uses it for the
	 * duration report.
	 */
	private long intersShowTime=0;
	/**
	 * Minimum gap between requests in seconds; startLoadInter converts it to millis, and zero or
	 * less turns the gap check off.
	 */
	protected double mReqInter=0;
	/**
	 * Once stopLoad sets this, every later startLoadInter ends at STATE_FAIL without requesting.
	 */
	private boolean mStopLoad=false;

	public BaseInterstitialAdapter(Context ctx, InterstitialConfig adzConfig,
			AdPlatConfig adPlatConfig, InterstitialListener coreListener) {
		this.ctx = ctx;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
		mHandler = new Handler(Looper.getMainLooper());
		mStopLoad=false;
		// A non-zero getDelayReqTime from a subclass wins over the configured reqInter; with
		// neither, mReqInter stays 0.
		if(getDelayReqTime()!=0){
			mReqInter=getDelayReqTime();
		} else if(adPlatConfig.reqInter>0){
			mReqInter=adPlatConfig.reqInter;
		}
	}

	public abstract boolean startRequestAd();

	@Override
	public abstract void startShowAd();

	public abstract void onFinishClearCache();

	protected BidRequest preLoadBid() {
		return null;
	}

	/**
	 * Returns how many millis remain before another request is allowed, or 0. Example: start at
	 * 10,000 ms, req_inter 30,000, now 25,000 gives nextReqTime 40,000 and a wait of 15,000; at
	 * now 45,000 it returns 0. With isFailedReload true the base is the persisted failure time
	 * instead of the last start.
	 */
	protected long getFirstRequestDelayTime(long req_inter) {
		long startRequestTimer = mFirstRequestTime;
		if(isFailedReload()){
			startRequestTimer = getLastFailedTime();
		}
		long newRequestTime = System.currentTimeMillis();
		// No earlier request or failure is recorded, so there is nothing to wait for.
		if(startRequestTimer==0)
			return 0;
		long nextReqTime = startRequestTimer+req_inter;
		if(nextReqTime<newRequestTime){
			return 0;
		}else{
			AdTestUtil.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
			return nextReqTime - newRequestTime;
		}
	}

	private long getLastFailedTime() {
		int failedTime = SharedPreferencesUtil.getInstance()
				.getInt(KEY_FAILED_LOAD_TIME, 0);
		AdTestUtil.LogDByDebug("getLastFailedTime failedTime : "+failedTime);

		// The long literal makes the product long, so a seconds value near two billion does not
		// overflow int; a missing key gives 0, which means no wait.
		return failedTime*1000L;
	}

	/**
	 * Persists the failure time at second resolution so it outlives the process for the
	 * isFailedReload path; msg is not used.
	 */
	private void setLoadFail(String msg) {
		long currentTime = System.currentTimeMillis()/1000;
		SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME,
				(int) currentTime);
		mState=STATE_FAIL;
	}

	public boolean reLoadByConfigChang(){
		return false;
	}

	public boolean isFailedReload() {
		return false;
	}

	@Override
	public void addFullScreenView() {
		isInterClose = false;
		FullScreenViewUtil.getInstance(ctx).addFullScreenView(
				new FullScreenViewUtil.OnTouchCloseListener() {

					@Override
					public void onTouchCloseAd() {
						notifyCloseAd();
					}
				});
	}

	@Override
	public boolean handle(int extraPlatId) {
		// For C2S bidding without preload, handleBidder already started the load, so this only
		// reports the request and signals success.
		if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
			reportRequestAd();
			notifyRequestAdSuccess();
			return false;
		}
		startLoadInter();
		return false;
	}

	@Override
	public int getAdGroupId() {
		return adPlatConfig.groupId;
	}

	@Override
	public double getAdPercent() {
		return adPlatConfig.percent;
	}

	/**
	 * A negative configured countdown falls back to 5.
	 */
	public double getCountDown(){
		double countDown = ((InterstitialConfig)adzConfig).countDown;
		if(countDown<0)
			countDown=5;
		return countDown;
	}

	@Override
	public int getAdPlatId() {
		return adPlatConfig.platId;
	}

	@Override
	public int getAdPriority() {
		return adPlatConfig.priority;
	}

	/**
	 * Packs priority and percent into one sortable number, with the platform id as a tiny
	 * tie-breaker: priority 2, percent 0.3, platId 244 gives 230 + 0.000244 = 230.000244.
	 */
	@Override
	public double getAdPriorityPercent() {
		return (adPlatConfig.priority + adPlatConfig.percent) * 100L
				+ (adPlatConfig.platId / 1000000.0);
	}

	/**
	 * The listener is dropped after subclass cleanup, so callbacks arriving later reach no
	 * listener.
	 */
	@Override
	public void finish() {
		onFinishClearCache();
		coreListener = null;
	}

	/**
	 * Resets the bid state, then asks the subclass for a preload bid. For C2S with preload,
	 * BidTimeDownRunnable reports price 0 after getReqOutTime, or at once when preLoadBid returned
	 * null; for C2S without preload the load starts here and notifyBidPrice later carries the
	 * price.
	 */
	@Override
	public BidRequest handleBidder() {
		isBidTimeOut = false;
		setBidAdPrice(0);
		BidRequest bidRequest = preLoadBid();
		if (bidRequest != null) {
			reportBidPriceRequest();
		}
		if (getBiddingType() == AdsBidType.C2S) {
			if (isPreLoadBid()) {
				int timeOut = 0;
				if (bidRequest != null) {
					timeOut = getReqOutTime();
				}
				mHandler.postDelayed(BidTimeDownRunnable, timeOut);
			} else {
				startLoadInter();
			}
		}
		return bidRequest;
	}

	/**
	 * Fires when no price came in time; notifyBidPrice removes it for C2S and ignores prices once
	 * isBidTimeOut is set.
	 */
	private Runnable BidTimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			isBidTimeOut = true;
			AdTestUtil.LogDByDebug("TimeDownBideRequestRunnable run inter : "
					+ adPlatConfig.platId);
			setBidAdPrice(0);
			if (coreListener != null) {
				coreListener.onBidPrice(BaseInterstitialAdapter.this);
			}
		}
	};

	public boolean isLoadFaile() {
		return mState == STATE_FAIL;
	}

	@Override
	public Double getShowNumPercent() {
		AdTestUtil.LogDByDebug("adPlatConfig.percent : "+adPlatConfig.percent);
		String key=adzConfig.adzId+"_"+adPlatConfig.platId+"_2";
		int showNum = NumCountManager.getInstance().getNumCount(key);
		// Shows recorded under suffix 2 divided by the configured percent, e.g. 6 shows at percent
		// 0.3 give 20.
		return showNum/adPlatConfig.percent;
	}

	/**
	 * Armed by startLoadInter for getReqOutTime. A bidding adapter without preload first reports
	 * price 0. The rest runs only while the request is pending: the load is marked failed, C2S
	 * without preload stops there since its price is already out, and other types report the
	 * timeout, tell the listener and, for S2S, finish.
	 */
	private Runnable TimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			AdTestUtil.LogDByDebug("TimeDownRunnable run inter : "
					+ adPlatConfig.platId);
			if (isBidding() && !isPreLoadBid()) {
				isTimeOut = true;
				setBidAdPrice(0);
				if (coreListener != null) {
					coreListener.onBidPrice(BaseInterstitialAdapter.this);
				}
			}
			if(mState != STATE_REQUEST){
				AdTestUtil.LogD(getClass().getSimpleName()+"inter notifyRequestAdFail 已触发过回调，不重复接收");
				return;
			}
			setLoadFail("time out");
			if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
				return;
			}
			reportTimeOutFail();
			if (coreListener != null) {
				coreListener.onReceiveAdFailed(BaseInterstitialAdapter.this, "time out");
			}
			if(getBiddingType() == AdsBidType.S2S)
				finish();

		}
	};

	@Override
	public abstract boolean isLoaded();

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	/**
	 * Accepts a price only while bidding and before either timeout. Above floorPrice it becomes
	 * the bid. Otherwise the bid is 0, and a positive price is reported as a lost bid at
	 * floorPrice plus a random amount below 0.01 (floor 1.5 gives 1.5 to 1.51), while a price of 0
	 * is reported as a failed bid. Every accepted case ends with onBidPrice.
	 */
	public void notifyBidPrice(double price) {
		if (isBidding() && !isBidTimeOut && !isTimeOut) {
			if (getBiddingType() == AdsBidType.C2S) {
				// The price arrived, so both the bid timer and the load timer are cancelled.
				mHandler.removeCallbacks(BidTimeDownRunnable);
				mHandler.removeCallbacks(TimeDownRunnable);
			}
			AdTestUtil.LogDByDebug(" Bidding 返回价格: " + price + " 底价: "
					+ floorPrice);
			if (price > floorPrice) {
				setBidAdPrice(price);
				reportBidPriceRequestSuccess();
			} else {
				double tempPrice = Math.random() / 100d;
				double returnPrice = floorPrice + tempPrice;
				if (price > 0) {
					reportBidPriceRequestSuccess();
					receiveBidResult(false, returnPrice, "wtf",
							new HashMap<String, Object>());
				} else {
					reportBidPriceRequestFail("price 0");
				}
				setBidAdPrice(0);
			}
			if (coreListener != null) {
				coreListener.onBidPrice(this);
			}
		}
	}

	@Override
	public void receiveBidResult(boolean isWin, double secondPrice, String id,
			Map<String, Object> params) {
		super.receiveBidResult(isWin, secondPrice, id, params);
	}

	@Override
	public void notifyClickAd() {
		AdTestUtil.LogD(getClass().getSimpleName()+" notifyClickAd");
		reportClickAd();
		if (coreListener != null) {
			coreListener.onClickAd(this);
		}
		setNumCount(3);
	}

	public void notifyCloseAd() {
		// Both the overlay touch and the SDK can report a close; this flag, reset by
		// addFullScreenView, lets only the first through.
		if (isInterClose) {
			return;
		}
		isInterClose = true;
		FullScreenViewUtil.getInstance(ctx).removeFullScreenView();
		// Elapsed show time in seconds, e.g. shown at 1,000 and closed at 1,045 gives 45; a zero
		// intersShowTime or a negative gap skips the report, and the value is capped at 3600.
		int time = (int) (System.currentTimeMillis()/1000 - intersShowTime);
		if(intersShowTime!=0 && time >= 0){
			intersShowTime = 0;
			reportIntersClose(time >= 3600 ? 3600 : time);
		}
		// Back to STATE_START so the adapter can load again.
		mState=STATE_START;
		AdTestUtil.LogD(getClass().getSimpleName()+" notifyCloseAd");
		if (coreListener != null) {
			coreListener.onCloseAd(this);
		}
	}

	@Override
	public void notifyRequestAdFail(final String msg) {
		// Results arriving within 500 ms of the request are delivered after a short delay
		long costTime = System.currentTimeMillis() - mFirstRequestTime;
		long delayTime = costTime >= 500 ? 0 : 500l;
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				delayFail(msg);
			}
		}, delayTime);
	}

	/**
	 * Runs on the main thread; only the first outcome of a pending request passes the state check,
	 * so a failure after a timeout or success is dropped.
	 */
	private void delayFail(String msg) {
		if(mState != STATE_REQUEST){
			AdTestUtil.LogD(getClass().getSimpleName()+"inter notifyRequestAdFail 已触发过回调，不重复接收");
			return;
		}
		mState=STATE_FAIL;
		mHandler.removeCallbacks(TimeDownRunnable);
		AdTestUtil.LogD(getClass().getSimpleName()+" notifyRequestAdFail:" + msg);
		// C2S without preload reports a zero price instead of a load failure.
		if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
			setBidAdPrice(0);
			if (coreListener != null) {
				coreListener.onBidPrice(BaseInterstitialAdapter.this);
			}
		} else {
			reportRequestAdFail(msg);
			if (coreListener != null) {
				coreListener.onReceiveAdFailed(BaseInterstitialAdapter.this, msg);
			}
		}
		// Persists the failure time and leaves mState at STATE_FAIL.
		setLoadFail("fail");
	}

	@Override
	public void notifyRequestAdSuccess() {
		long costTime = System.currentTimeMillis() - mFirstRequestTime;
		long delayTime = costTime >= 500 ? 0 : 500l;
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				delaySuccess();
			}
		}, delayTime);
	}

	private void delaySuccess() {
		// Bidding adapters pass this check whatever mState is; others only while the request is
		// pending.
		if(mState != STATE_REQUEST && !isBidding()){
			AdTestUtil.LogD(getClass().getSimpleName()+"inter notifyRequestAdSuccess 已触发过回调，不重复接收");
			return;
		}
		mState=STATE_SUCCESS;
		mHandler.removeCallbacks(TimeDownRunnable);
		AdTestUtil.LogD(getClass().getSimpleName()+" notifyRequestAdSuccess");
		if (coreListener != null) {
			coreListener.onReceiveAdSuccess(this);
		}
		if(isCacheRequest() || isBidding()){
			reportRequestAdScucess();
		}
		// Allows the next notifyShowAd to report.
		canReportShow = true;
		setNumCount(1);
	}

	public void notifyRequestAdSuccess(double price) {
		notifyBidPrice(price);
	}

	@Override
	public void notifyShowAd() {
		notifyShowAd(null, 0);
	}

	public void notifyShowAd(String content, int imageRes) {
		AdTestUtil.LogD(getClass().getSimpleName()+" notifyShowAd");
		// The show counter advances on every call, even when the show is not reported again.
		setNumCount(2);
		if(!canReportShow)
			return;
		canReportShow = false;
		intersShowTime = System.currentTimeMillis()/1000;
		if (coreListener != null) {
			coreListener.onShowAd(this);
		}
		reportShowAd(content, imageRes);
	}

	@Override
	public void notifyShowAdError(int errCode, String errorDesc){
		reportShowAdError(errCode, errorDesc);
	}

	public long getDelayReqTime() {
		return 0;
	}

	public void reSetConfig(InterstitialConfig adzConfig2, AdPlatConfig adPlatConfig2) {
		adzConfig = adzConfig2;
		adPlatConfig = adPlatConfig2;
	}

	@Override
	public void stopLoad() {
		mStopLoad=true;
		// Clears every pending callback, including both timers and the delayed results, so none of
		// them reaches the listener after this.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Counter types follow the callers: 0 request, 1 load success, 2 show, 3 click. Shows are
	 * always counted per zone and platform; other types only when the platform's timesLimit is set
	 * and not "0,0,0,0". Zone-wide counts follow the same rule for the zone's timesLimit.
	 */
	private void setNumCount(int type){
		if(type == 2 || (adPlatConfig.timesLimit!=null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")))
			NumCountManager.getInstance().setNumCount(adzConfig.adzId+"_"+adPlatConfig.platId+"_"+type);
		if(adzConfig.timesLimit!=null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0"))
			NumCountManager.getInstance().setNumCount("1_"+adzConfig.adzId+"_all_"+type);
		if(type == 2 && adPlatConfig.platId == 521)
			NumCountManager.getInstance().setNumCount("1_521_show");
	}

	private boolean canRequstAd(){
		return NumCountManager.getInstance().canReqMaxNum(adPlatConfig, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onShowDelay() {

	}

	/**
	 * Each early exit leaves mState at STATE_FAIL: after stopLoad, inside the request interval
	 * (checked only when not bidding), or over the request quota from NumCountManager.
	 */
	public void startLoadInter() {
		mState = STATE_START;
		if(mStopLoad){
			mState = STATE_FAIL;
			return;
		}
		if(!isBidding()){
			if(mReqInter>0){
				long delayTime = getFirstRequestDelayTime((long) (mReqInter * 1000));
				if(delayTime > 0){
					mState=STATE_FAIL;
					return;
				}
			}
		}
		if(!canRequstAd()){
			mState = STATE_FAIL;
			return;
		}

		// Start time, state and timer are set before the async task so that even a quick result
		// finds STATE_REQUEST and the 500 ms delay is measured from here.
		mFirstRequestTime = System.currentTimeMillis();
		mState = STATE_REQUEST;
		mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
		AdManager.getInstance().startAsyncTask(new Runnable() {
			@Override
			public void run() {
				if (startRequestAd()) {
					if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
						reportBidPriceRequest();
					}else if(isCacheRequest()){
						reportRequestAd();
					}
					setNumCount(0);
				} else {
					// On a refused start a C2S adapter reports its current price, which
					// handleBidder set to 0, so the bidder is not left waiting.
					if(getBiddingType() == AdsBidType.C2S){
						if (coreListener != null) {
							coreListener.onBidPrice(BaseInterstitialAdapter.this);
						}
					}
					mHandler.removeCallbacks(TimeDownRunnable);
					mState=STATE_FAIL;
				}
			}
		});

	}

}
