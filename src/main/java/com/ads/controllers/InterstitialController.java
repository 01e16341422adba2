/*
 * Wraps an interstitial ad waterfall: the constructor picks the adapter classes and an ad-type
 * label from the config, then starts the base class's init and bid setup. show() either plays a
 * loaded ad or asks the base class for a new round of adapter requests. Adapters are built by
 * reflection and call back into the AdListeners.InterstitialListener methods here. Those callbacks
 * update the base class's load, show and close state and pass each event on to the app's
 * InterstitialListener. A timeout runnable is posted when the show call succeeds and removed once
 * the adapter reports the ad as shown.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.BaseInterstitialAdapter;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;

import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import listeners.InterstitialListener;

import java.lang.reflect.Constructor;
import java.util.List;

public class InterstitialController extends WaterfallAdController implements
		AdListeners.InterstitialListener {

	/**
	 * Prefix for every debug line written by log().
	 */
	String logTag2 = "DAUInterstitialController";// 输出日志用
	InterstitialListener listener;

	/**
	 * mLoadOrientation is updated from the context on each show(); mShowOrientation only changes
	 * through onConfigChanged().
	 */
	private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
	private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;

	Context context;

	public InterstitialController(InterstitialConfig config, Context mContext,
			InterstitialListener interstitialListener) {
		this.config = config;
		this.context = mContext;
		this.listener = interstitialListener;
		AdType = "inters";
		// The adapter list is looked up under "inters" before AdType is relabelled below, so every
		// adzCode variant shares the same adapter classes.
		adapters = (List) AdsFacade.getInstance().getAdapterClass().get(AdType);
		// The "2"/"3" check runs first, so an adzCode such as "24" becomes "play inters", not
		// "tplay inters".
		if (config.adzCode.contains("2") || config.adzCode.contains("3")) {
			AdType = "play inters";
		} else if (config.adzCode.contains("4")) {
			AdType = "tplay inters";
		}
		config.AdType = AdType;
		init(mContext);
		initBid(mContext);
	}

	public void show() {
		if (config == null) {
			return;
		}
		reportIntersRequest();
		if (isLoaded()) {
			log(" show ");
			// A successful show starts the timeout; onShowAd cancels it when the adapter confirms
			// the ad is visible.
			show(new AdShowListener() {

				@Override
				public void onAdSuccessShow() {
					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}

				@Override
				public void onAdFailedToShow(String error) {
					listener.onReceiveAdFailed(error);
				}
			});
		} else {
			log(" show false to load ");
			// With nothing loaded, a winning bid result is cleared so the next round starts
			// without a selected adapter.
			if (isBidLoadSuccess()) {
				setBidFalse();
				setSelectAdapter(null);
			}
			// A new round starts only after the previous one has finished, so repeated show()
			// calls do not overlap requests.
			if (requestComplete) {
				requestAdapters();
			}
		}
		setOrientation();
	}

	/**
	 * Uses the base class's delay unless an adapter is current, in which case that adapter sets
	 * the timeout.
	 */
	private int getShowOutTime() {
		int time = delay;
		if (currentAdapter != null) {
			time = currentAdapter.getShowOutTime();
		}
		return time;
	}

	@Override
	public AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass,
			AdPlatConfig adPlatConfig) {
		AdsAdapterBase adapter = null;
		try {
			// Adapter classes must declare a public constructor taking exactly (Context,
			// InterstitialConfig, AdPlatConfig, AdListeners.InterstitialListener). Any reflection
			// failure is printed and yields null.
			Constructor<?> constructor = adapterClass.getConstructor(
					Context.class, InterstitialConfig.class,
					AdPlatConfig.class, AdListeners.InterstitialListener.class);
			adapter = (BaseInterstitialAdapter) constructor.newInstance(
					context, config, adPlatConfig, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;

	}

	@Override
	public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) {
		super.onAdLoaded(adapter);
		listener.onReceiveAdSuccess();

	}

	@Override
	public void onReceiveAdFailed(BaseInterstitialAdapter adapter,
			String errMsg) {
		super.onAdFailedToLoad(adapter, errMsg);

	}

	private void log(String msg) {
		AdTestUtil.LogDByDebug(logTag2 + "-" + AdType + "-" + msg);
	}

	@Override
	public void close() {
		// Only the context is dropped, so adapters created afterwards get a null context and
		// setOrientation() stops updating.
		context = null;
	}

	@Override
	public void notifyReceiveAdFailed(String errMsg) {
		listener.onReceiveAdFailed(errMsg);
	}

	@Override
	public void onShowAd(BaseInterstitialAdapter adapter) {
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		reportIntersBack();
		listener.onShowAd();

	}

	@Override
	public void onCloseAd(BaseInterstitialAdapter adapter) {
		listener.onCloseAd();
		// After the app is told, the base class records the close, and a new request round
		// preloads the next ad.
		onAdClosed(adapter);
		requestAdapters();
	}

	@Override
	public void onClickAd(BaseInterstitialAdapter adapter) {
		listener.onClickAd();
	}

	private boolean needReload(BaseInterstitialAdapter adapter) {
		return adapter.reLoadByConfigChang()
				&& mShowOrientation != mLoadOrientation;
	}

	public void onConfigChanged(int orientation) {
		mShowOrientation = orientation;
	}

	private void setOrientation() {
		if (context != null && context.getResources() != null) {
			mLoadOrientation = context.getResources().getConfiguration().orientation;
		}
	}

	private void reportIntersRequest() {
		log("DAUInterstitialController reportIntersRequest");
		reportPlatformRequest();
	}

	private void reportIntersBack() {
		log("DAUInterstitialController reportIntersBack");
		if (config == null)
			return;
		reportPlatformBack();
	}

	@Override
	public void onBidPrice(BaseInterstitialAdapter adapter) {
		onAdBidPrice(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	private void setBidClosed() {
		super.onAdClosed(adapter);
	}

}
