/*
 * Drives splash ads through the bid and rotation logic in AdRotationController, placing them in a
 * caller-supplied container. The constructor loads the "splash" adapter classes and starts bidding
 * right away; show() then starts the ad request. Adapters are built by reflection and report back
 * through the AdListeners.SplashListener callbacks. The adapter that reports a successful load
 * becomes the one that back presses, pause, resume and close are sent to. remove() drops the
 * container, listener and context, so every callback checks for a null listener first.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.ViewGroup;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.BiddingAdAdapter;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;

import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;
import listeners.SplashListener;

import java.lang.reflect.Constructor;
import java.util.List;

public class SplashController extends AdRotationController implements
		AdListeners.SplashListener {

	private final String TAG = "DAUSplashController";
	SplashListener listener;
	ViewGroup adContainer;
	Context context;

	public SplashController(ViewGroup container, SplashConfig config,
			Context context, SplashListener splashListener) {
		this.config = config;
		this.context = context;
		adContainer = container;
		listener = splashListener;
		AdType = "Splash";
		adapters = (List) AdsFacade.getInstance().getAdapterClass().get("splash");
		init(context);
		initBid(context);
		// Bidding starts as soon as the controller exists, before the caller invokes show().
		startRequestBid();
	}

	@Override
	public AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass,
			AdPlatConfig adPlatConfig) {
		AdsAdapterBase adapter = null;
		try {
			// Adapter classes need a public constructor taking (ViewGroup, Context, SplashConfig,
			// AdPlatConfig, AdListeners.SplashListener). On any failure the stack trace is printed
			// and null is returned.
			Constructor<?> constructor = adapterClass.getConstructor(
					ViewGroup.class, Context.class, SplashConfig.class,
					AdPlatConfig.class, AdListeners.SplashListener.class);
			adapter = (BiddingAdAdapter) constructor.newInstance(adContainer,
					context, config, adPlatConfig, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}

	@Override
	public void onReceiveAdSuccess(BiddingAdAdapter adapter) {
		// Stored even when the listener is gone, so close() can still finish this adapter.
		this.adapter = adapter;
		if (listener == null) {
			return;
		}
		listener.onReceiveAdSuccess();

	}

	@Override
	public void onReceiveAdFailed(BiddingAdAdapter adapter, String errMsg) {

	}

	private void log(String msg) {
		AdTestUtil.LogDByDebug(TAG + "-" + msg);
	}

	@Override
	public void onClickAd(BiddingAdAdapter adapter) {
		if (listener == null) {
			return;
		}
		listener.onClickAd();

	}

	@Override
	public void onShowAd(BiddingAdAdapter adapter) {
		if (listener == null) {
			return;
		}
		listener.onShowAd();

	}

	@Override
	public void onCloseAd(BiddingAdAdapter adapter) {
		if (listener == null) {
			return;
		}
		listener.onCloseAd();
	}

	@Override
	protected void notifyReceiveAdFailed(String errMsg) {
		if (listener == null) {
			return;
		}
		listener.onReceiveAdFailed(errMsg);
	}

	public int getTestPreference(Context context, String key) {
		// Values live in the private "TEST_SPLASH" preferences file; a key that has never been set
		// reads as 0.
		SharedPreferences sp = context.getSharedPreferences("TEST_SPLASH",
				Context.MODE_PRIVATE);
		int value = sp.getInt(key, 0);
		return value;
	}

	public void setTestPreference(Context context, String key, int value) {
		Editor ed = context.getSharedPreferences("TEST_SPLASH",
				Context.MODE_PRIVATE).edit();
		ed.putInt(key, value);
		// commit() writes synchronously, so the value is on disk before this method returns.
		ed.commit();
	}

	public void startRequestAd() {
		super.startRequestAd(0);
	}

	@Override
	public void close() {
		if (adapter != null) {
			adapter.finish();
			adapter = null;
		}
	}

	public void show() {
		startRequestAd();
	}

	/**
	 * Returns whatever the current adapter decides and false when no adapter has loaded, so the
	 * caller keeps its default back behaviour.
	 */
	public boolean onBackPressed() {
		// SplashAd 终止adapter执行
		if (adapter != null) {
			return adapter.onBackPressed();
		}
		return false;
	}

	public void pause() {
		if (adapter != null) {
			adapter.onPause();
		}
	}

	public void resume() {
		if (adapter != null) {
			adapter.onResume();
		}
	}

	public void remove() {
		// The adapter is finished first, while the context and container it was built with are
		// still referenced.
		close();
		if (adContainer != null) {
			adContainer = null;
		}
		if (listener != null) {
			listener = null;
		}
		if (context != null) {
			context = null;
		}
	}

	@Override
	public void onBidPrice(BiddingAdAdapter adapter) {
		// Bid prices go straight to the base class, which decides which adapter loads.
		super.notifyBidAdapterLoad(adapter);
	}
}
