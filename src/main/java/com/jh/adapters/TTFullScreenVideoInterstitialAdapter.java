/*
 * Loads and shows a full-screen interstitial through the PAG SDK. startRequestAd reads the app id
 * and placement id from the comma-separated config and starts SDK initialization through
 * PangleInitManager. Once that succeeds, it requests an ad with loadListener. loadListener keeps
 * the loaded ad and sets isloaded, while startShowAd attaches interactionListener and shows the ad
 * on the UI thread. The isloaded flag is shared across these steps and is what isLoaded reports.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class TTFullScreenVideoInterstitialAdapter extends AbstractAdsAdapter {

	
	/**
	 * Cleared when each request starts and by onFinishClearCache, and set only after an ad has
	 * loaded.
	 */
	private boolean isloaded = false;
	public final static int ADPLAT_ID = 649;
	public final static int ADPLAT_ID2 = 673;

	public final static boolean IS_VIDEO_INTERS = true;

	private PAGInterstitialAd mTTFullVideoAd;

	
	public TTFullScreenVideoInterstitialAdapter(Context context,
			InterstitialConfig interstitialConfig, AdPlatConfig utils,
			AdListeners.InterstitialListener ttFullScreenListener) {
		super(context,  interstitialConfig,utils,ttFullScreenListener);
	}
	
	private static String TAG = "649------TTAd Full Screen Video Inters ";
	private void log(String msg){
		// TAG is static, so every instance shares it; each log call rebuilds the prefix from this
		// adapter's platId before writing.
		TAG = adPlatConfig.platId+"------TTAd Full Screen Video Inters ";
		AdTestUtil.LogDByDebug(TAG + msg);
	}

	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	@Override
	public void onFinishClearCache() {
		isloaded = false;
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		isloaded = false;
		String appIdAndInsertIdStr = adPlatConfig.adIdVals;
		// Needs at least two entries, app id then placement id: "a,p" passes, while "a," splits to
		// length 1 and the request is refused.
		String [] strAppIdAndInsertId=appIdAndInsertIdStr.split(",");
		log("ids.length : "+strAppIdAndInsertId.length);
		if (strAppIdAndInsertId.length < 2) {
			return false;
		}
		String appId = strAppIdAndInsertId[0];
		String pid = strAppIdAndInsertId[1];
		log("appid : "+appId);
		log("pid : "+pid);
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid))
			return false;
		
		// Loading waits for SDK init; onInitFail is empty, so a failed init sends neither a
		// success nor a failure notice for this request.
		PangleInitManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
			
			@Override
			public void onInitSucceed(Object o) {
				PAGInterstitialRequest request = new PAGInterstitialRequest();
				// 加载插屏广告
				PAGInterstitialAd.loadAd(pid, request,  loadListener);
			}
			
			@Override
			public void onInitFail(Object o) {
			}
		});
		
		// Returns true as soon as init has been started, before any load result is known.
		return true;
	}
	
	
	PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
		@Override
		public void onError(final int paramInt, final String paramString) {
			// Results that arrive after the request timed out, or while the activity is finishing,
			// are dropped so nothing is notified late.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			String msg = "paramInt : "+paramInt+" paramString : "+paramString;
			log(" 请求失败 msg : "+msg);
			notifyRequestAdFail(msg);
		}

		@Override
		public void onAdLoaded(PAGInterstitialAd ad) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			// A null ad is reported as a failed request rather than as a success.
			if(ad == null){
				log(" ad is null request failed");
				notifyRequestAdFail(" request failed");
				return;
			}


			log(" ==onAdLoaded==  ");
			mTTFullVideoAd = ad;
			notifyRequestAdSuccess();
			isloaded = true;
		}
	};

	@Override
	public void startShowAd() {
		log(" ==startShowAd==");

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The interaction listener is attached just before show so that show, click and
				// dismiss events reach the notify calls; without a loaded ad nothing happens.
				if(mTTFullVideoAd != null){
					mTTFullVideoAd.setAdInteractionListener(interactionListener);
					mTTFullVideoAd.show((Activity)ctx);
				}
			}
		});


	}
	
	PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
		/**
		 * 广告展示
		 */
		@Override
		public void onAdShowed() {
			log(" onAdShowed 展示广告");
			notifyShowAd();
		}

		/**
		 * 广告点击
		 */
		@Override
		public void onAdClicked() {
			log(" onAdClicked 点击广告");
			notifyClickAd();
		}

		/**
		 * 广告消失
		 */
		@Override
		public void onAdDismissed() {
			log(" onAdDismissed 关闭广告");
			notifyCloseAd();
		}
	};
	
}
