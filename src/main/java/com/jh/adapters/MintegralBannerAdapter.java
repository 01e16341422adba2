/*
 * Loads a Mintegral banner once the SDK is initialized, sizing it by screen orientation.
 * startRequestAd parses the config and starts SDK init when needed; otherwise it calls loadAd,
 * which builds, sizes and loads an MBBannerView on the UI thread. The bannerAdListener field adds
 * the view on success and forwards failure, impression, click and close to the base adapter.
 * onFinishClearCache detaches and releases the view, and onPause and onResume pass through while
 * it exists.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.ads.utils.AdTestUtil;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

/**
 * Mintegral SDK的Banner广告
 */
public class MintegralBannerAdapter extends BaseBannerAdapter {

	private MBBannerView mMBBannerView;
	public static final int ADPLAT_ID = 661;// 平台id
	/**
	 * Static, so all instances share it; log() overwrites it with the current platId on every
	 * call.
	 */
	private static String TAG = ADPLAT_ID + "------Mintegral Banner ";

	public MintegralBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig,
			AdPlatConfig adplat, AdListeners.AdListener2 listener) {
		super(viewGroup, context, adzConfig, adplat, listener);
	}

	@Override
	public boolean startRequestAd() {
		// 配置文件里填写的参数
		String[] ids = adPlatConfig.adIdVals.split(",");
		// Expects appid, appkey and ad unit id separated by commas; fewer than three values fails
		// the request.
		if (ids.length < 3) {
			return false;
		}
		String appid = ids[0];
		String appkey = ids[1];
		String adUnitId = ids[2];

		log(" unitid: " + adUnitId);
        if (TextUtils.isEmpty(appid) ||	TextUtils.isEmpty(adUnitId)){
        	return false;
        }
        
        if (ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		// An uninitialized SDK is handed the whole adIdVals string for init, and this request
		// fails. Later requests can load once isInit() reports true.
		if (!MintegralInitManager.getInstance().isInit()) {
			MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
			return false;
		}
		loadAd(adUnitId);
		return true;
	}

	private void loadAd(final String adUnitId) {
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// c holds the screen width and w the height; a width greater than the height is
				// treated as landscape.
				int c = CommonUtil.getScreenWidth(UserAppHelper.curApp());
				int w = CommonUtil.getScreenHeight(UserAppHelper.curApp());
				boolean isScreenChange = c > w;// 横屏
				mMBBannerView = new MBBannerView(ctx);
				RelativeLayout.LayoutParams rl;
				// Landscape uses a fixed 320x50 dp box, while portrait spans the parent width at
				// 56 dp.
				if (isScreenChange) {
					// 横屏
					rl = new RelativeLayout.LayoutParams(
							CommonUtil.dip2px(UserAppHelper.curApp(), 320),
							CommonUtil.dip2px(UserAppHelper.curApp(), 50));
				} else {
					// 竖屏
					rl = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							CommonUtil.dip2px(UserAppHelper.curApp(), 56));
				}
				rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mMBBannerView.setLayoutParams(rl);
				// The banner size follows the same split: standard 320x50 in landscape, and in
				// portrait a custom size of the screen width by 56 dp converted to pixels.
				if (isScreenChange) {
					mMBBannerView.init(new BannerSize(
							BannerSize.STANDARD_TYPE, 320, 50), "", adUnitId);
				} else {
					mMBBannerView.init(new BannerSize(
							BannerSize.DEV_SET_TYPE, BaseActivityHelper
									.getScreenWidth(UserAppHelper.curApp()),
							CommonUtil.dip2px(UserAppHelper.curApp(), 56)),
							"", adUnitId);
				}
				mMBBannerView.setAllowShowCloseBtn(false);
				mMBBannerView.setRefreshTime(0);
				mMBBannerView.setBannerAdListener(bannerAdListener);
				mMBBannerView.load();
			}
		});
	}

	BannerAdListener bannerAdListener = new BannerAdListener() {

		@Override
		public void onLoadSuccessed(MBridgeIds arg0) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			// Success is reported only while the view still exists, because onFinishClearCache
			// nulls it.
			if (mMBBannerView != null) {
				log("id: " + arg0 + " onAdLoadSuccess 请求成功" );
				notifyRequestAdSuccess();
				//展示
				addAdView(mMBBannerView);
			}
			
		}

		@Override
		public void onLoadFailed(final MBridgeIds arg0, final String arg1) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			// The failure message carries both the ids and the SDK's own message.
			final String message = "id: " + arg0 + " onAdLoadFailed 请求失败  msg:"
					+ arg1;
			log(message);
			notifyRequestAdFail(message);
		}

		@Override
		public void onLogImpression(MBridgeIds arg0) {
			log("id: " + arg0 + " ==onLogImpression==");
			notifyShowAd();
		}

		@Override
		public void onClick(MBridgeIds arg0) {
			log("id: " + arg0 + " onAdClicked 点击广告");
			notifyClickAd();
		}

		@Override
		public void onLeaveApp(MBridgeIds arg0) {
			log("id: " + arg0 + " ==onLeaveApp==");
		}

		@Override
		public void showFullScreen(MBridgeIds arg0) {
			log("id: " + arg0 + " ==showFullScreen==");
		}

		@Override
		public void closeFullScreen(MBridgeIds arg0) {
			log("id: " + arg0 + " ==showFullScreen==");
		}

		@Override
		public void onCloseBanner(MBridgeIds arg0) {
			log("id: " + arg0 + " onAdDismissed 关闭广告");
			notifyCloseAd();
		}
	};

	private void log(String msg) {
		// Rebuilt from the current platId each time, so the tag follows the configured platform
		// rather than ADPLAT_ID.
		TAG = adPlatConfig.platId + "------Mintegral Banner ";
		AdTestUtil.LogDByDebug(TAG + msg);
	}

	@Override
	public void onFinishClearCache() {
		// The order is: clear the listener field, remove the view from rootView, then detach the
		// view's listener and release it.
		if (bannerAdListener != null) {
			bannerAdListener = null;
		}
		if (rootView != null && mMBBannerView != null) {
			rootView.removeView(mMBBannerView);
		}

		if (mMBBannerView != null) {
			mMBBannerView.setBannerAdListener(null);
			mMBBannerView.release();
			mMBBannerView = null;
		}
	}

	@Override
	public void onPause() {
		if (mMBBannerView != null) {
			mMBBannerView.onPause();
		}
	}

	@Override
	public void onResume() {
		if (mMBBannerView != null) {
			mMBBannerView.onResume();
		}
	}
}
