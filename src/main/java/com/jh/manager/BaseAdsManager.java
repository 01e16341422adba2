/*
 * Defines the contract an ad-network manager fulfils for interstitials, rewarded-style video,
 * banners and splash screens, plus app lifecycle hooks. Core operations are abstract and each
 * subclass must implement them. Optional formats such as insert video, custom video, game-play
 * interstitials, collapsible banners and hot splash have empty bodies here, and their readiness
 * checks return false. A subclass that does not override them therefore does nothing for those
 * formats and always reports them as not ready.
 */
package com.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;
import app.ad.config.VideoConfig;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import listeners.InterstitialListener;
import listeners.VideoListener;
import listeners.BannerListener;
import listeners.SplashListener;

import java.util.Map;

public abstract class BaseAdsManager {

	/**
	 * Returns null in this base class, so a usable instance has to come from a subclass.
	 */
	public static BaseAdsManager getInstance() {
		return null;
	}

	/**
	 * Default is a no-op; a subclass overrides it to set up its SDK with the Application.
	 */
	public void initAdsSdk(Application application) {

	};

	public void openTestMode() {

	}

	public void startRquestAds(Context context) {

	}

	public abstract void initInterstitial(
			InterstitialConfig interstitialConfig, Context context,
			InterstitialListener interstitialListener);

	public abstract void loadInterstitial();

	public abstract void loadVideo();

	public abstract void initBanner(BannerConfig bannerConfig, Context context,
			BannerListener bannerListener);

	public void loadBanner() {

	}

	public abstract void showBanner(int adPos);

	public abstract void showBanner(int adPos, boolean isCrossPromotionBanner);

	/**
	 * The two-argument overloads are abstract, while this three-argument form does nothing unless
	 * overridden.
	 */
	public void showBanner(int adPos, boolean isCrossPromotionBanner,
			int bannerType) {

	}

	public void setBannerDstY(int bannerDyxY) {

	}

	public void loadGamePlayInterstitial() {

	}

	public abstract void initVideo(VideoConfig videoConfig, Context context,
			VideoListener videoListener);

	public abstract void showVideo(String location);

	public void initInsertVideo(VideoConfig insertVideoConfig, Context context,
			VideoListener insertVideoListener) {

	}

	public void loadInsertVideo() {

	}

	public void initCustomVideo(VideoConfig customVideoConfig, Context context,
			VideoListener customVideoListener) {

	}

	public void loadCustomVideo() {

	}

	public void initGamePlayInterstitial(InterstitialConfig config,
			Context context, InterstitialListener listener) {

	}

	public abstract void showInterstitial(String location);

	public void showGamePlayInterstitial(String location) {

	}

	public abstract boolean isInterstitialReady(String placeId);

	/**
	 * Readiness checks for optional formats default to false, so a caller that checks first never
	 * shows a format the subclass left unimplemented.
	 */
	public boolean isGamePlayInterstitialReady(String location) {
		return false;
	}

	public abstract boolean isVideoReady();

	public boolean isInsertVideoReady() {
		return false;
	}

	public boolean isCustomVideoReady() {
		return false;
	}

	public void showInsertVideo(String location) {

	}

	public void showInsertVideo() {

	}

	public void showCustomVideo() {

	}

	/**
	 * Report hooks come in pairs, with and without a location, and every one defaults to a no-op.
	 * A subclass must override whichever form its callers use, or the report is silently dropped.
	 */
	public void reportVideoRequest(String location) {

	}

	public void reportVideoRequest() {

	}

	public void reportInsertVideoRequest(String location) {

	}

	public void reportInsertVideoRequest() {

	}

	public void reportCustomVideoRequest() {

	}

	public void reportVideoClick(String location) {

	}

	public void reportVideoClick() {

	}

	public void reportInsertVideoClick(String location) {

	}

	public void reportInsertVideoClick() {

	}

	public void reportCustomVideoClick() {

	}

	public void reportVideoBack(String location) {

	}

	public void reportVideoBack() {

	}

	public void reportInsertVideoBack(String location) {

	}

	public void reportInsertVideoBack() {

	}

	public void reportCustomVideoBack() {

	}

	/**
	 * Splash, collapsible-banner and hot-splash hooks are no-ops by default; showHotSplash returns
	 * false unless overridden.
	 */
	public void removeSplash(final Context context) {

	}

	public void initSplash(final ViewGroup splashContainer,
			final SplashConfig splashConfig, final Context context,
			final SplashListener splashListener) {

	}

	public void initCollaspBanner(BannerConfig config,
			final Context context, final BannerListener bannerListener) {

	}

	public void loadCollaspBanner(){

	}

	public boolean showHotSplash() {
		return false;
	}

	public void initAndLoadHotSplash(final ViewGroup splashContainer,
			SplashConfig splashConfig, Context context,
			SplashListener splashListener) {

	}

	/**
	 * Passes the main activity and a fixed 50 to CommonUtil.dip2px and returns the result.
	 * Subclasses can override it for a different banner height.
	 */
	public int getBannerHeight() {
		int bannerHeight = CommonUtil.dip2px(
				UserAppHelper.getInstance().getMainAct(), 50);
		return bannerHeight;
	}

	public abstract void hiddenBanner();

	public abstract void resume(Context context);

	public abstract void pause(Context context);

	public abstract void onConfigurationChanged(final Context mContext,
			final Configuration newConfig);

	/**
	 * Activity lifecycle hooks beyond the abstract resume, pause and stop default to doing
	 * nothing.
	 */
	public void StarActResume() {

	};

	public void StarActPause() {

	}

	public void onDestroy() {

	}

	public abstract boolean onBackPressed();

	public void showSplash() {

	};

	public void initInGameFirstSceneLoadEnd(Context context) {

	}

	public void initSplashSdk(Application application) {

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	public abstract void stop(Context context);
	/**
	 * Default ignores the new config map; a subclass overrides it to apply AdzConfig entries keyed
	 * by string.
	 */
	public void reSetConfig(Map<String,AdzConfig> mapIdsConfig){}
}
