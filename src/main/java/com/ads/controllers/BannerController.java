/*
 * Drives banner ads. It builds adapters by reflection so that each one draws into one shared
 * BannerContainer and reports back to this controller, and the inherited rotation requests ads
 * once show starts it. When an adapter loads, it replaces and finishes the previous one and
 * becomes the adapter that pause, resume and back presses reach. close stops the executor,
 * finishes that adapter, and empties and hides the container. Load, show, click and close events
 * are forwarded to the BannerListener.
 */
package com.ads.controllers;

import android.content.Context;
import android.view.View;

import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.BaseBannerAdapter;
import com.jh.sdk.AdsFacade;
import com.jh.view.BannerContainer;
import com.ads.utils.AdTestUtil;

import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;
import listeners.BannerListener;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Banner controller: the adapters draw into one BannerContainer (getAdView), and the rotation loop
 * requests and refreshes them once show() starts it.
 */
public class BannerController extends AdRotationController implements
		AdListeners.AdListener2 {

	private final String TAG = "DAUBannerController";
	BannerListener listener;
	BannerContainer adView;
	Context context;
	private boolean started = false;

	public BannerController(BannerConfig config, Context context, BannerListener bannerListener) {
		this.config = config;
		this.context = context;
		listener = bannerListener;
		adView = new BannerContainer(context);
		AdType = "banner";
		// These are the adapter classes registered under the banner key; the raw cast drops their
		// generic type.
		adapters = (List) AdsFacade.getInstance().getAdapterClass().get(AdType);
		init(context);
		initBid(context);
	}

	@Override
	public AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass,
			AdPlatConfig adPlatConfig) {
		AdsAdapterBase adapter = null;
		try {
			// Adapters must expose a public constructor taking exactly (ViewGroup, Context,
			// BannerConfig, AdPlatConfig, AdListener2). Any reflection or constructor failure is
			// printed and null is returned.
			Constructor<?> constructor = adapterClass.getConstructor(
					android.view.ViewGroup.class, Context.class, BannerConfig.class,
					AdPlatConfig.class, AdListeners.AdListener2.class);
			adapter = (BaseBannerAdapter) constructor.newInstance(adView,
					context, config, adPlatConfig, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}

	private void log(String msg) {
		AdTestUtil.LogDByDebug(TAG + "-" + msg);
	}

	@Override
	protected View getBannerRootView() {
		return adView;
	}

	public View getAdView() {
		return adView;
	}

	/**
	 * 预先发起竞价
	 */
	public void load() {
		startRequestBid();
	}

	public void show() {
		show(false);
	}

	/**
	 * Starts the rotation on the first show; refreshed restarts it so a new ad is requested.
	 */
	public void show(boolean refreshed) {
		adView.setVisibility(View.VISIBLE);
		// The first show starts the rotation. Later calls only make the container visible, unless
		// refreshed is true, which restarts the request at once.
		if (!started || refreshed) {
			started = true;
			log("show startRequestAd");
			startRequestAd(0);
		}
	}

	@Override
	public void close() {
		// Resetting started lets the next show start a fresh rotation after close.
		started = false;
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		if (adapter != null) {
			adapter.finish();
			adapter = null;
		}
		adView.removeAllViews();
		adView.setVisibility(View.GONE);
	}

	public boolean onBackPressed() {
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

	@Override
	public void onReceiveAdSuccess(BaseBannerAdapter adapter) {
		// 新的 banner 顶替旧的
		if (this.adapter != null && this.adapter != adapter) {
			// The previous adapter is finished only when a different one succeeds, so a repeated
			// success from the current adapter keeps it alive.
			this.adapter.finish();
		}
		this.adapter = adapter;
		if (listener != null) {
			listener.onReceiveAdSuccess();
		}
	}

	@Override
	public void onReceiveAdFailed(BaseBannerAdapter adapter, String msg) {
		log("onReceiveAdFailed " + msg);
	}

	@Override
	public void onShowAd(BaseBannerAdapter adapter) {
		reportPlatformBack();
		if (listener != null) {
			listener.onShowAd();
		}
	}

	@Override
	public void onClickAd(BaseBannerAdapter adapter) {
		if (listener != null) {
			listener.onClickAd();
		}
	}

	@Override
	public void onCloseAd(BaseBannerAdapter adapter) {
		if (listener != null) {
			listener.onCloseAd();
		}
	}

	@Override
	public void onBidPrice(BaseBannerAdapter adapter) {
		super.notifyBidAdapterLoad(adapter);
	}

	@Override
	protected void notifyReceiveAdFailed(String errMsg) {
		if (listener != null) {
			listener.onReceiveAdFailed(errMsg);
		}
	}
}
