/*
 * Manages hot-start splash ads as an inherited waterfall. Adapters are built by reflection into
 * the given container, load results feed the waterfall's loaded state, and show displays a cached
 * ad or reports failure. Closing an ad lets the waterfall clear it, tells the listener and
 * immediately requests the next ad, so one is cached for the next show. remove finishes the
 * current adapter and drops the listener, container and context; after that, show returns at once
 * because the listener is null.
 */
package com.ads.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.BaseSplashAdapter;
import com.jh.sdk.AdsFacade;
import com.ads.utils.AdTestUtil;

import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;
import listeners.SplashListener;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Hot splash controller: a waterfall like the interstitial one. load() caches an ad, show() puts
 * the cached ad into the container.
 */
public class HotSplashController extends WaterfallAdController implements
		AdListeners.AdCoreListener {

	private final String TAG = "DAUHotSplashController";
	SplashListener listener;
	ViewGroup adContainer;
	Context context;

	public HotSplashController(ViewGroup container, SplashConfig config,
			Context context, SplashListener splashListener) {
		this.config = config;
		this.context = context;
		adContainer = container;
		listener = splashListener;
		AdType = "hotsplash";
		adapters = (List) AdsFacade.getInstance().getAdapterClass().get(AdType);
		init(context);
		initBid(context);
	}

	@Override
	public AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass,
			AdPlatConfig adPlatConfig) {
		AdsAdapterBase adapter = null;
		try {
			// Adapters need a public (ViewGroup, Context, SplashConfig, AdPlatConfig,
			// AdCoreListener) constructor. On any failure the error is printed and null goes back
			// to the caller.
			Constructor<?> constructor = adapterClass.getConstructor(
					ViewGroup.class, Context.class, SplashConfig.class,
					AdPlatConfig.class, AdListeners.AdCoreListener.class);
			adapter = (BaseSplashAdapter) constructor.newInstance(adContainer,
					context, config, adPlatConfig, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}

	private void log(String msg) {
		AdTestUtil.LogDByDebug(TAG + "-" + msg);
	}

	/**
	 * Shows the cached ad; with nothing cached the listener gets a failure and a new load starts.
	 */
	public void show() {
		// After remove, or without a config, show does nothing and reports nothing.
		if (config == null || listener == null) {
			return;
		}
		if (isLoaded()) {
			show(new AdShowListener() {
				@Override
				public void onAdSuccessShow() {
					log("show success");
				}

				@Override
				public void onAdFailedToShow(String error) {
					// The listener is checked again because remove may have cleared it before the
					// show fails.
					if (listener != null) {
						listener.onReceiveAdFailed(error);
					}
				}
			});
		} else {
			listener.onReceiveAdFailed("hot splash not loaded");
			// A new request starts only when the previous round has completed, so calling show
			// repeatedly while loading does not restart it.
			if (requestComplete) {
				requestAdapters();
			}
		}
	}

	@Override
	public void onReceiveAdSuccess(BaseSplashAdapter adapter) {
		super.onAdLoaded(adapter);
		if (listener != null) {
			listener.onReceiveAdSuccess();
		}
	}

	@Override
	public void onReceiveAdFailed(BaseSplashAdapter adapter, String errMsg) {
		super.onAdFailedToLoad(adapter, errMsg);
	}

	@Override
	public void onShowAd(BaseSplashAdapter adapter) {
		// The pending TimeShowRunnable is cancelled once the ad is actually shown.
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		reportPlatformBack();
		if (listener != null) {
			listener.onShowAd();
		}
	}

	@Override
	public void onClickAd(BaseSplashAdapter adapter) {
		if (listener != null) {
			listener.onClickAd();
		}
	}

	@Override
	public void onCloseAd(BaseSplashAdapter adapter) {
		onAdClosed(adapter);
		if (listener != null) {
			listener.onCloseAd();
		}
		// 关闭后缓存下一个
		requestAdapters();
	}

	@Override
	public void onBidPrice(BaseSplashAdapter adapter) {
		onAdBidPrice(adapter);
	}

	@Override
	public void notifyReceiveAdFailed(String errMsg) {
		if (listener != null) {
			listener.onReceiveAdFailed(errMsg);
		}
	}

	/**
	 * Drops the listener, container and context so late adapter callbacks reach nothing.
	 */
	public void remove() {
		if (currentAdapter != null) {
			currentAdapter.finish();
		}
		listener = null;
		adContainer = null;
		context = null;
	}
}
