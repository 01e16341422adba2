/*
 * Loads an anchored adaptive AdMob banner into the base adapter's root view and passes its
 * lifecycle events to the base class. startRequestAd takes the first configured id and checks the
 * activity and SDK init state, then builds the AdView on the UI thread with its size, listener and
 * paid-event handler, and loads it. The shared bannerListener drops callbacks after a timeout,
 * when the activity is finishing, or once mRequestBack is set, so each request reports one result.
 * A successful load records the mediation adapter name, which decides how revenue is reported.
 * onFinishClearCache detaches the view, clears its listener and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class AdmobBannerAdapter extends BaseBannerAdapter {

	// 渠道ID
	public final static int ADPLAT_ID = 108;

	/**
	 * Created on the UI thread for each request. Stays null before the first request and after
	 * onFinishClearCache.
	 */
	private AdView mBanner = null;
	private String mPid;
	/**
	 * Cleared on every successful load. Both onAdClicked and onAdOpened set it, so one tap yields
	 * at most one notifyClickAd.
	 */
	private boolean mHasBannerClick = false;
	/**
	 * Set to false before each request. The first load or failure callback sets it, and any later
	 * callbacks for the same request are ignored.
	 */
	private boolean mRequestBack = false;

	/**
	 * Mediation adapter class name taken from the response info. It is compared with
	 * AdmobManager.ADMOB_ADAPTER_NAME to choose the reporting path, and stays empty until a load
	 * succeeds.
	 */
	private String mBannerLoadName = "";

	/**
	 * Computed when the request is built, then read in onAdLoaded to size the layout params.
	 */
	private int mBannerHeight;
	
	public AdmobBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConig, AdPlatConfig adConfig, AdListeners.AdListener2 adListener2) {
		super(viewGroup, context, bannerConig, adConfig, adListener2);
	}

	private void log(String msg) {
		msg = adPlatConfig.platId + "------Admob Banner " + msg;
		AdTestUtil.LogDByDebug(msg);
	}

	@Override
	public void onPause() {
		if (mBanner != null) {
			mBanner.pause();
		}
	}

	@Override
	public void onResume() {
		if (mBanner != null) {
			mBanner.resume();
		}
	}

	@Override
	public void onFinishClearCache() {
		if (bannerListener != null) {
			bannerListener = null;
		}

		if (rootView != null && mBanner != null) {
			rootView.removeView(mBanner);
		}

		if (mBanner != null) {
			mBanner.setAdListener(null);
			mBanner.destroy();
			mBanner = null;
		}
	}

	/**
	 * Caps the pixel width at 1536 and converts it to dp with the display density. For example,
	 * 1080 px at density 2.75 gives 392 dp, and 1800 px at density 3 is capped first and gives 512
	 * dp.
	 */
	private AdSize getAdSize(int adWidth) {
		Display defaultDisplay = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        if(adWidth > 1536){
        	adWidth = 1536;
        }

		int width = (int) (adWidth / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, width);
    }

	@Override
	public boolean startRequestAd() {
		// Only the first comma-separated value is used as the ad unit id. An empty adIdVals splits
		// into a single empty element and is rejected by the isEmpty check.
		String[] pidArr = adPlatConfig.adIdVals.split(",");
		if (pidArr.length >= 1) {
			mPid = pidArr[0];
			log("pid : " + mPid);
			if (TextUtils.isEmpty(mPid)) {
				return false;
			}
			// Casts ctx to Activity, so the adapter must be built with an Activity context.
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return false;
			}
			// Starts SDK init and fails this request. A later request proceeds once init has
			// completed.
			if (!AdmobInitManager.getInstance().isInit()) {
				AdmobInitManager.getInstance().initSDK(ctx, "", null);
				return false;
			}
			AmazonManager.getInstance(ctx).initAdmob(adzConfig);

			mRequestBack = false;
			((Activity) ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mBanner = new AdView(ctx);

					mBanner.setOnPaidEventListener(new OnPaidEventListener() {
						@Override
						public void onPaidEvent(AdValue adValue) {
							// Paid events with no value are ignored. Micros are divided by
							// 1,000,000, so 2500 micros becomes 0.0025.
							if(adValue != null && adValue.getValueMicros() > 0) {
								AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(adValue.getValueMicros()/1000000.0, adPlatConfig.platId, adzConfig.adzCode, mBannerLoadName);
								purchaseInfo.setPrecisionType(adValue.getPrecisionType());
								AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);
								String price = PriceFormatUtil.formatPrice(adValue.getValueMicros());
								// Fills served by AdMob itself go through reportAdvPrice. Mediated
								// fills go to ReportManager under the current show id, or are
								// saved per adz id when no show id exists yet.
								if (TextUtils.equals(mBannerLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
									reportAdvPrice(price, 1);
								} else {
									String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
									if (!TextUtils.isEmpty(showId)) {
										ReportManager.getInstance().reportPrice(showId, price);
									} else {
										ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
									}
								}
							}
						}
					});

					mBanner.setAdUnitId(mPid);

					AdSize adSize;
					// Portrait uses the full screen width; landscape uses a fixed 360 dp width.
					if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						int adWidth = CommonUtil.getScreenWidth(ctx);
						adSize = getAdSize(adWidth);
					} else {
						adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
					}
					mBanner.setAdSize(adSize);
					mBanner.setAdListener(bannerListener);
					mBanner.loadAd(getRequest(ctx));

					// The height comes from the requested size, before any load result arrives.
					mBannerHeight = adSize.getHeightInPixels(ctx);

					setRotaRequestTime();
				}
			});
			return true;
		}

		return false;
	}
	@Override
	public boolean isCacheRequest() {
		return false;
	}

	private AdRequest getRequest(Context context) {
		return AdmobManager.getInstance().getBannerRequestWithBundle(context, null, adzConfig);
	}

	/**
	 * One listener instance serves every request; onFinishClearCache nulls this field.
	 */
	private AdListener bannerListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if (mBanner == null) {
				return;
			}
			if (mRequestBack) {
				return;
			}
			mRequestBack = true;
			log("Loaded");
			mHasBannerClick = false;
			ResponseInfo responseInfo = mBanner.getResponseInfo();
			if (responseInfo != null) {
				// Reads the adapter name that served this fill; it stays empty if there is no
				// response info.
				mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
			}

			// Request statistics are reported only for fills from AdMob's own adapter; mediated
			// fills turn canReportData off.
			if (!TextUtils.equals(mBannerLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
				canReportData = false;
			} else {
				canReportData = true;
				reportRequestAd();
				reportRequest();
			}
			AdReportManager.getInstance().reportAdSuccess();
			notifyRequestAdSuccess();
			RelativeLayout.LayoutParams params;
			// Portrait matches the parent's width; landscape uses 360 dp centered, matching the
			// size chosen at request time.
			if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
			} else {
				params = new RelativeLayout.LayoutParams(
						CommonUtil.dip2px(ctx, 360), mBannerHeight);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			}
			addAdView(mBanner, params);
			
			setRotaRequestTime();
		}
		

		@Override
		public void onAdImpression() {
			log("onAdImpression");
			notifyShowAd();
		}

		@Override
		public void onAdFailedToLoad(LoadAdError i) {
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if (mRequestBack) {
				return;
			}
			mRequestBack = true;
			// Unlike a successful load, a failure reports the request whatever the network.
			reportRequestAd();
			log("FailedToLoad = " + i.getCode());
			notifyRequestAdFail("FailedToLoad = " + i.getCode());
			AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(i.getCode(), i.getMessage()));
			setRotaRequestTime();
		}

		@Override
		public void onAdClosed() {
			log("Closed");
			notifyCloseAd();
		}

		@Override
		public void onAdClicked() {
			log("onAdClicked");
			if (mHasBannerClick) {
				return;
			}
			mHasBannerClick = true;
			notifyClickAd();
		}
		
		@Override
		public void onAdOpened() {
			log("Opened");
			if (mHasBannerClick) {
				return;
			}
			mHasBannerClick = true;
			notifyClickAd();
		}
	};
}
