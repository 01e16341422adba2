/*
 * Runs the video ad waterfall on top of WaterfallAdController. The constructor takes the adapter
 * classes listed under "video" by AdsFacade, then sets up the base controller and bidding. Each
 * adapter is built by reflection with this controller as its listener. Its events come back
 * through the AdPlatListener methods: load, fail, start and close go to the base class, and
 * user-facing events go to the VideoListener callback. show() needs a loaded ad, and after a
 * successful show it posts timeout and reload runnables on the base handler.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.BaseVideoAdapter;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;

import java.util.List;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class DAUVideoController extends WaterfallAdController implements AdListeners.AdPlatListener {
	String logTag3 = "DAUVideoController";
	Context context;
	listeners.VideoListener callback;

	public DAUVideoController(VideoConfig config, Context context, listeners.VideoListener adListener) {
		this.config = config;
		this.context = context;
		this.callback = adListener;
		AdType = "video";
		config.AdType = AdType;
		// Config, AdType and adapters are assigned before super.init and initBid, so those calls
		// see them.
		adapters = (List) AdsFacade.getInstance().getAdapterClass().get(AdType);
		super.init(context);
		initBid(context);
	}

	/**
	 * The show-timeout uses the current adapter's own value, or the base delay when no adapter is
	 * selected.
	 */
	private int getShowOutTime() {
		if (currentAdapter != null) {
			return currentAdapter.getShowOutTime();
		} else {
			return delay;
		}
	}

	private void log(String msg) {
		AdTestUtil.LogDByDebug(logTag3 + "-" + AdType + "-" + msg);
	}

	/**
	 * Reports the controller-wide state from isLoaded(), not a single adapter's result; a failure
	 * carries an empty reason.
	 */
	private void setVideoStateCallBack() {
		if (isLoaded()) {
			callback.onVideoAdLoaded();
		} else {
			callback.onVideoAdFailedToLoad("");
		}
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public boolean isLoaded() {
		return super.isLoaded();
	}

	@Override
	public AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig platformConfig) {
		AdsAdapterBase adapter = null;
		try {
			// Adapters are created reflectively through their (Context, config, platform config, listener) constructor
			adapter = (BaseVideoAdapter) adapterClass.getConstructor(new Class[] { Context.class, VideoConfig.class, AdPlatConfig.class, AdListeners.AdPlatListener.class })
					.newInstance(new Object[] { context, config, platformConfig, this });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the constructor is missing or throws; the exception is only printed.
		return adapter;
	}

	@Override
	public void notifyReceiveAdFailed(String failReason) {
		// Because the state is re-read, this can still report loaded if an ad is already
		// available.
		setVideoStateCallBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onBidPrice(BaseVideoAdapter adapter) {
		super.onAdBidPrice(adapter);
	}

	@Override
	public void onVideoAdClicked(BaseVideoAdapter adapter) {
		callback.onVideoAdClick();
	}

	@Override
	public void onVideoAdClosed(BaseVideoAdapter adapter) {
		callback.onVideoAdClosed();
		super.onAdClosed(adapter);
	}

	@Override
	public void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String msg) {
		super.onAdFailedToLoad(adapter, msg);
	}

	@Override
	public void onVideoAdLoaded(BaseVideoAdapter adapter) {
		// The base class is updated first so that setVideoStateCallBack sees the new ad as loaded.
		super.onAdLoaded(adapter);
		setVideoStateCallBack();
	}

	@Override
	public void onVideoCompleted(BaseVideoAdapter adapter) {
		callback.onVideoCompleted();
	}

	@Override
	public void onVideoRewarded(BaseVideoAdapter adapter, String itemName) {
		callback.onVideoRewarded(itemName);
	}

	@Override
	public void onVideoStarted(BaseVideoAdapter adapter) {
		callback.onVideoStarted();
		// Playback has begun, so the show-timeout posted in show() is cancelled.
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		super.onAdStarted(adapter);
	}

	@Override
	public void pause() {
		super.pause();
	}

	public void reportVideoBack() {
		if (config == null) {
			return;
		}
		super.reportPlatformBack();
	}

	public void reportVideoClick() {
		log("DAUVideoController reportVideoClick");
		if (config == null) {
			return;
		}
		super.reportPlatformClick();
	}

	public void reportVideoRequest() {
		if (config == null) {
			return;
		}
		super.reportPlatformRequest();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void show() {

		if (isLoaded()) {
			log(" show ");
			super.show(new WaterfallAdController.AdShowListener() {
				@Override
				public void onAdFailedToShow(String msg) {
					// A failed show re-reports the current load state instead of a show error.
					setVideoStateCallBack();
				}

				@Override
				public void onAdSuccessShow() {

					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
					// RequestAdRunnable starts loading the next ad after initialDelay.
					mHandler.postDelayed(RequestAdRunnable, initialDelay);
				}
			});
		} else {
			log(" show false to load ");

			// With nothing loaded, a bid marked successful is reset along with the selected
			// adapter.
			if (isBidLoadSuccess()) {
				setBidFalse();
				setSelectAdapter(null);
			}
		}
	};

}
